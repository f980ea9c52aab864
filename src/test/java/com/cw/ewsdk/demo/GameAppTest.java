/*
 * Checks two behaviours of GameApp under Robolectric. It reports running in the background once
 * its only activity has been paused and stopped. It installs MultiDex when attached with the
 * default manifest, and skips that after the ENABLE_MULTI_DEX meta-data is set to false.
 */
package com.cw.ewsdk.demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Trap.logs;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GameAppTest {

    @Test
    public void backgroundWhileNoActivityIsStarted() {
        GameApp app = (GameApp) RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the application sees a started activity before
        // the first assertion.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        assertFalse(app.isRunningInBackground());

        // Pause and then stop is the order Android uses when leaving an activity; after the stop,
        // no activity is left started.
        controller.pause().stop();
        assertTrue(app.isRunningInBackground());
    }

    @Test
    public void multiDexIsInstalledOnlyWhenTheManifestAsks() {
        GameApp app = (GameApp) RuntimeEnvironment.getApplication();
        // Robolectric attaches the application before the test body runs, so the MultiDex log line
        // from that attach is already present.
        assertTrue(logs("MultiDex").contains("Installing application"));

        // Clearing the log makes the next assertion see only what the second attach logs.
        ShadowLog.clear();
        // The flag goes into the package info that the shadow package manager serves for this
        // package, so later reads of the application meta-data see false.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("ENABLE_MULTI_DEX", false);
        // attachBaseContext is protected, so it is reached by reflection; a fresh GameApp is
        // attached to the running app's base context, leaving the original instance untouched.
        ReflectionHelpers.callInstanceMethod(new GameApp(), "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        assertFalse(logs("MultiDex").contains("Installing application"));
    }
}
