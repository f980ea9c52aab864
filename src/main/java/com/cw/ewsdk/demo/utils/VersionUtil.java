/*
 * Reports whether the device runs API 21 or newer.
 */
package com.cw.ewsdk.demo.utils;

import android.os.Build;

/**
 * 系统版本工具
 */
public class VersionUtil {

    public static boolean hasAPI21() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
