/*
 * Hides the status and navigation bars in sticky immersive mode through the window's decor view; a
 * null window is ignored.
 */
package com.cw.ewsdk.demo.utils;

import android.view.View;
import android.view.Window;

/**
 * 系统栏工具
 */
public class BarUtils {

    /** 隐藏导航栏和状态栏，沉浸式 */
    public static void hideNavigationBar(Window window) {
        if (window == null) {
            return;
        }
        // The LAYOUT flags keep content laid out full screen, so it does not shift when swiped-in
        // bars appear.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
