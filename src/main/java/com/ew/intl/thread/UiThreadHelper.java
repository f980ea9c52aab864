/*
 * Runs a task on the main thread: at once when already on it, otherwise posted to run later. A
 * thread without a looper also posts.
 */
package com.ew.intl.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程工具
 */
public class UiThreadHelper {

    /** 在主线程时立即执行，否则投递到主线程 */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
