/*
 * Shows a toast at once; the two-argument form uses the short duration, and the three-argument
 * form uses long only when isLong is true.
 */
package com.cw.ewsdk.demo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        show(context, text, false);
    }

    public static void show(Context context, String text, boolean isLong) {
        Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
