package com.cw.ewsdk.demo.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Demo 通用工具
 */
public class GameUtils {
    /** GameApp calls this at start; nothing in the demo reads a stored context. */
    public static void init(Context context) {
    }

    /** Activity 不为空、未在结束中且未销毁 */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
