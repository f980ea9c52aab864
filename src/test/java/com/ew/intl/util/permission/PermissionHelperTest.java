/*
 * Exercises PermissionHelper under Robolectric: plain permission checks, the per-permission
 * records it saves in shared preferences, and checkAndRequest and checkAndRequestAll, which start
 * PermissionActivity to ask the system. Each request test follows the same order: call the helper,
 * build the started PermissionActivity from the recorded intent, click any tip dialog, then feed a
 * grant or denial to onRequestPermissionsResult and read what reached the callback. JUnit builds a
 * new test instance per method, so the results list and callback fields never carry answers from
 * one test into another.
 */
package com.ew.intl.util.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final String SMS = Manifest.permission.READ_SMS;

    private Application app;
    private final List<String> results = new ArrayList<>();
    /**
     * Each answer is recorded as "permission=granted", so a null permission shows up as
     * "null=true", which the immediate-answer test relies on.
     */
    private final PermissionResultCallback callback = (permission, granted) -> results.add(permission + "=" + granted);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Arguments pass straight through in constructor order: permission, the tip shown before
     * asking, the rationale tip, the tip shown when still missing, then the necessary and force
     * flags.
     */
    private static PermissionOps ops(String permission, String before, String rationale, String missing,
                                     boolean necessary, boolean force) {
        return new PermissionOps(permission, before, rationale, missing, necessary, force);
    }

    /**
     * Saves a record directly, as if an earlier request had happened; used to set up a permission
     * that was already asked and whose rationale was already shown.
     */
    private static void record(Context context, String permission, boolean requested, boolean shown) {
        PermissionRecord record = new PermissionRecord();
        record.setPermission(permission);
        record.setRequested(requested);
        record.setHasShowRationale(shown);
        PermissionHelper.saveRecord(context, record);
    }

    /** The next start of PermissionActivity, passing over the system's permission screens, or null. */
    private Intent nextStart() {
        // Each getNextStartedActivity call consumes an intent, so repeated calls walk forward, and
        // null means nothing further was started.
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Builds the PermissionActivity that the helper started. */
    private PermissionActivity started() {
        Intent intent = nextStart();
        // Fails the test if the next activity with a component is not PermissionActivity; if
        // nothing was started at all, intent is null here.
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs onCreate, onStart and onResume, which is where the activity either shows
        // its first tip or asks the system.
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    /** Answers the system request that the activity made, as the user would. */
    private static void answer(PermissionActivity activity, boolean grant) {
        // The last request the activity passed to requestPermissions; it is null if the activity
        // has not asked yet.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            // Granting on the shadow application before delivering the result keeps later
            // isPermissionGranted checks consistent with the answer.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // One result entry is enough because every request in these tests asks for a single
        // permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    private static String clickTip() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // Only the positive button is ever clicked, so these tests never exercise a negative
        // choice on a tip.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets whatever the click posted, such as the next tip or the
        // system request, happen before the message is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void grantChangesTheCheck() {
        assertFalse(PermissionHelper.isPermissionGranted(app, CAMERA));
        assertFalse(PermissionHelper.hasStorageRWPermission(app));

        // Granting WRITE_EXTERNAL_STORAGE alongside CAMERA is what turns hasStorageRWPermission
        // true.
        shadowOf(app).grantPermissions(CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionHelper.isPermissionGranted(app, CAMERA));
        assertTrue(PermissionHelper.hasStorageRWPermission(app));
    }

    @Test
    public void recordsAreKeptPerPermission() {
        record(app, CAMERA, true, false);
        record(app, AUDIO, false, true);
        // A second record for CAMERA replaces the first, so both of its flags read true
        // afterwards.
        record(app, CAMERA, true, true);

        PermissionRecord camera = PermissionHelper.getRecord(app, CAMERA);
        assertTrue(camera.isRequested());
        assertTrue(camera.hasShowRationale());
        PermissionRecord audio = PermissionHelper.getRecord(app, AUDIO);
        assertFalse(audio.isRequested());
        assertTrue(audio.hasShowRationale());
        // Booleans are serialised as 0 and 1 under capitalised keys.
        assertTrue(audio.toJsonStr(), audio.toJsonStr().contains("\"Requested\":0"));
        assertTrue(audio.toJsonStr(), audio.toJsonStr().contains("\"HasShowRationale\":1"));

        assertNull(PermissionHelper.getRecord(app, SMS));
        assertNull(PermissionHelper.getRecord(app, ""));
        // Corrupting the single PermissionRecords value also loses the CAMERA record saved above,
        // which shows that all records share one JSON string.
        app.getSharedPreferences("EwPermission", Context.MODE_PRIVATE).edit()
                .putString("PermissionRecords", "{not json").commit();
        assertNull(PermissionHelper.getRecord(app, CAMERA));
    }

    @Test
    public void checkAndRequestAnswersAtOnceWithoutAPermissionToAsk() {
        // A null ops answers at once as granted with a null permission. The next call, with an
        // empty permission string, also reports a null permission.
        PermissionHelper.getInstance().checkAndRequest(app, null, callback);
        PermissionHelper.getInstance().checkAndRequest(app, ops("", null, null, null, false, false), callback);
        shadowOf(app).grantPermissions(CAMERA);
        // An already granted permission answers true at once, and nextStart returning null below
        // confirms that no activity was started.
        PermissionHelper.getInstance().checkAndRequest(app, ops(CAMERA, null, null, null, false, false), callback);

        assertEquals(Arrays.asList("null=true", "null=true", CAMERA + "=true"), results);
        assertNull(nextStart());
    }

    @Test
    public void checkAndRequestAsksTheSystemThroughPermissionActivity() {
        PermissionHelper.getInstance().checkAndRequest(app, ops(CAMERA, null, null, null, false, false), callback);
        // Peeking leaves the intent queued, so started() still finds it. NEW_TASK is needed
        // because the start comes from the application context, not from an activity.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        PermissionActivity activity = started();
        answer(activity, true);
        assertTrue(activity.isFinishing());

        // force is true and no record exists, so the system is asked; the denial is then saved as
        // requested, which the last assertion checks.
        PermissionHelper.getInstance().checkAndRequest(app, ops(AUDIO, null, null, null, false, true), callback);
        answer(started(), false);

        assertEquals(Arrays.asList(CAMERA + "=true", AUDIO + "=false"), results);
        assertTrue(PermissionHelper.getRecord(app, AUDIO).isRequested());
    }

    @Test
    public void tipsShowBeforeAndAfterTheRequest() {
        // With necessary true and a before tip, no system request is made until that tip is
        // clicked. After a denial, the missing tip keeps the activity open until it too is
        // clicked, and the callback receives exactly one false.
        PermissionHelper.getInstance().checkAndRequest(app, ops(CAMERA, "before", "why", "missing", true, false), callback);
        PermissionActivity activity = started();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("before", clickTip());
        answer(activity, false);
        assertFalse(activity.isFinishing());
        assertEquals("missing", clickTip());
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList(CAMERA + "=false"), results);

        // When the system wants a rationale, the "why" tip replaces the before tip, the request
        // follows the click, and the record marks the rationale as shown.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        PermissionHelper.getInstance().checkAndRequest(app, ops(CAMERA, "before", "why", null, true, false), callback);
        activity = started();
        assertEquals("why", clickTip());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(PermissionHelper.getRecord(app, CAMERA).hasShowRationale());
        answer(activity, true);

        // Empty tip strings show no dialog: the latest dialog is still the same object, yet the
        // system request is made.
        AlertDialog lastTip = ShadowAlertDialog.getLatestAlertDialog();
        PermissionHelper.getInstance().checkAndRequest(app, ops(AUDIO, "", "", null, false, false), callback);
        activity = started();
        assertEquals(lastTip, ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void permissionRefusedForGoodIsNotAskedAgainUnlessForced() {
        // Once a permission is recorded as requested with its rationale already shown, and the
        // system is not asking for a rationale here, it counts as refused for good. The activity
        // then finishes without asking and answers false.
        record(app, CAMERA, true, true);
        PermissionHelper.getInstance().checkAndRequest(app, ops(CAMERA, "before", "why", null, false, false), callback);
        PermissionActivity activity = started();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList(CAMERA + "=false"), results);

        // force overrides that record and sends the request to the system again.
        PermissionHelper.getInstance().checkAndRequest(app, ops(CAMERA, "before", "why", null, false, true), callback);
        activity = started();
        assertEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void checkAndRequestAllAsksOneAtATimeAndAnswersOnce() {
        final List<List<PermissionResult>> answers = new ArrayList<>();
        PermissionListCallback listCallback = answers::add;
        PermissionHelper.getInstance().checkAndRequestAll(app, null, listCallback);
        PermissionHelper.getInstance().checkAndRequestAll(app, new ArrayList<PermissionOps>(), listCallback);
        // Both a null list and an empty list call back with null rather than with an empty list.
        assertEquals(Arrays.asList(null, null), answers);
        answers.clear();

        shadowOf(app).grantPermissions(CAMERA);
        PermissionHelper.getInstance().checkAndRequestAll(app, Arrays.asList(ops(CAMERA, null, null, null, false, false)), listCallback);
        assertEquals("[PermissionResult{permission='" + CAMERA + "', granted=true}]", answers.get(0).toString());
        answers.clear();

        // Trace: CAMERA is granted, so it is skipped. AUDIO is asked first, and only one
        // PermissionActivity runs at a time, so nextStart is null until AUDIO is answered. SMS is
        // asked next. The single callback lists granted CAMERA first, then AUDIO=true and
        // SMS=false in the order they were asked.
        PermissionHelper.getInstance().checkAndRequestAll(app, Arrays.asList(ops(AUDIO, null, null, null, false, false),
                ops(CAMERA, null, null, null, false, false), ops(SMS, null, null, null, false, false)), listCallback);
        PermissionActivity first = started();
        assertEquals(AUDIO, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(nextStart());
        answer(first, true);
        assertTrue(answers.isEmpty());
        PermissionActivity second = started();
        assertEquals(SMS, shadowOf(second).getLastRequestedPermission().requestedPermissions[0]);
        answer(second, false);

        assertEquals(1, answers.size());
        assertEquals("[PermissionResult{permission='" + CAMERA + "', granted=true}, "
                + "PermissionResult{permission='" + AUDIO + "', granted=true}, "
                + "PermissionResult{permission='" + SMS + "', granted=false}]", answers.get(0).toString());
    }
}
