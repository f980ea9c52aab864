/*
 * Builds "Ew_"-prefixed tags for SDK classes and passes every warning straight to
 * android.util.Log, with no switch to silence it.
 */
package com.ew.intl.util;

import android.util.Log;

/**
 * SDK 日志工具
 */
public class LogUtil {
    private static final String PREFIX = "Ew_";

    public static String makeLogTag(String name) {
        return PREFIX + name;
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
