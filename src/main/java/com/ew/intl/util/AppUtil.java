/*
 * Answers two runtime questions: whether the OS is API 23 or newer, which needs permission
 * prompts, and whether androidx ContextCompat loads through the context's class loader.
 */
package com.ew.intl.util;

import android.content.Context;
import android.os.Build;

/**
 * 应用相关工具
 */
public class AppUtil {

    /** Android 6.0 (API 23) 起需要运行时权限 */
    public static boolean needRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** 应用是否带有 androidx 的 ContextCompat */
    public static boolean usesSupportLibrary(Context context) {
        try {
            context.getClassLoader().loadClass("androidx.core.content.ContextCompat");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
