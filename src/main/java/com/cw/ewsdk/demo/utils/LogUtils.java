/*
 * Builds "Demo_"-prefixed tags and writes warnings only after enableLog(true); sEnable starts
 * false, so w() drops every message until then.
 */
package com.cw.ewsdk.demo.utils;

import android.util.Log;

/**
 * Demo 日志工具
 */
public class LogUtils {
    private static final String PREFIX = "Demo_";
    private static boolean sEnable = false;

    public static String makeLogTag(String name) {
        return PREFIX + name;
    }

    public static void enableLog(boolean enable) {
        sEnable = enable;
    }

    public static void w(String tag, String msg) {
        if (sEnable) {
            Log.w(tag, msg);
        }
    }
}
