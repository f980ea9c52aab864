/*
 * Installs MultiDex when the manifest meta-data flag ENABLE_MULTI_DEX is true, then on creation
 * turns on logging, initialises GameUtils and starts tracking activity lifecycles. A counter goes
 * up in each onActivityStarted and down in each onActivityStopped, and isRunningInBackground reads
 * it, so callers can tell whether any activity is currently started.
 */
package com.cw.ewsdk.demo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.cw.ewsdk.demo.utils.GameUtils;
import com.cw.ewsdk.demo.utils.LogUtils;
import com.cw.ewsdk.demo.utils.ManifestInfo;
import com.ew.intl.EwApp;

public class GameApp extends EwApp {
    private static final String TAG = LogUtils.makeLogTag("GameApp");

    /**
     * Number of activities between onStart and onStop; it is only changed by the lifecycle
     * callbacks registered in initEvents.
     */
    private int activityCount = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // A missing key counts as false, so MultiDex is installed only when the flag is set
        // explicitly.
        boolean enableMultiDex = ManifestInfo.getMetaBoolean(this, "ENABLE_MULTI_DEX", false);
        if (enableMultiDex) {
            MultiDex.install(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initEvents();
    }

    private void initEvents() {
        LogUtils.enableLog(true);
        GameUtils.init(this);

        // Counts started activities to tell whether the app is in the background
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {
            }
        });
    }

    /**
     * Also returns true before any activity has started, since the counter starts at zero.
     */
    public boolean isRunningInBackground() {
        return activityCount == 0;
    }
}
