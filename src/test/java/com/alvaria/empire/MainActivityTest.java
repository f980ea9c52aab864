/*
 * Exercises MainActivity as the bridge between the game and the SDK. Each test calls a public
 * entry point such as login, pay, submitRoleInfo, CallFunction or takePhoto. It then checks what
 * the Trap helpers recorded: SDK calls through sdk(name), callbacks to the game through
 * unity(callbackName), log lines through logs(tag), and the process exit status through
 * exitStatus. setUp builds a new created-and-resumed activity for every test. Flows that go
 * through dialogs must call idle() after a click so that work queued on the main looper runs
 * before anything is asserted.
 */
package com.alvaria.empire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Trap.exitStatus;
import static testsupport.Trap.logs;
import static testsupport.Trap.sdk;
import static testsupport.Trap.unity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Role fields without braces, shared by the pay JSON and role(). Every value is a quoted
     * string, for example "28", which the assertions expect back as serverId=28.
     */
    private static final String ROLE = "\"serverId\":\"28\",\"serverName\":\"s28\",\"roleId\":\"7\","
            + "\"roleName\":\"hero\",\"roleLevel\":\"3\",\"cash\":\"100\"";

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Example: role(1, 4, "") gives {…,"submitType":"1","vipLevel":"4","taskID":""}, with the
     * numbers quoted as strings.
     */
    private static String role(int submitType, int vipLevel, String taskId) {
        return "{" + ROLE + ",\"submitType\":\"" + submitType + "\",\"vipLevel\":\"" + vipLevel
                + "\",\"taskID\":\"" + taskId + "\"}";
    }

    /**
     * Runs the tasks already queued on the main looper, such as those posted by a dialog click;
     * without it, assertions would read state from before those tasks ran.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginSendsTheUserAsKeyValueLines() {
        // Login must send exactly one message of key=value lines. The key order is checked
        // exactly, so adding or reordering keys breaks this test.
        activity.login();

        List<String> sent = unity("SDKCallback_LoginResult");
        assertEquals(1, sent.size());
        String[] lines = sent.get(0).split("\n");
        List<String> keys = new ArrayList<>();
        for (String line : lines) {
            // Cuts each line at its first '='; a line without '=' makes indexOf return -1 and
            // substring throw.
            keys.add(line.substring(0, line.indexOf('=')));
        }
        assertEquals(Arrays.asList("token", "channel_userid", "sign", "sdkRealNameFlag", "userBirthday", "extra",
                "timestamp", "area_id", "boundGoogle", "boundFacebook", "boundTwitter"), keys);
        // The user id varies, so it is only checked for being non-empty; the other lines checked
        // have fixed values.
        assertTrue(lines[1].length() > "channel_userid=".length());
        assertEquals("sdkRealNameFlag=0", lines[3]);
        assertEquals("area_id=31_1", lines[7]);
        assertEquals("boundTwitter=false", lines[10]);
    }

    @Test
    public void switchAccountSendsTheNewUser() {
        activity.login();
        activity.switchAccount();

        List<String> sent = unity("SDKCallback_LoginResult");
        assertEquals(2, sent.size());
        // Index 1 is the channel_userid line; switching must report a different user from the
        // first login.
        assertNotEquals(sent.get(0).split("\n")[1], sent.get(1).split("\n")[1]);
    }

    @Test
    public void payHandsTheOrderAndRoleToTheSdk() {
        activity.pay("{" + ROLE + ",\"vipLevel\":\"2\",\"rechargeShopItemID\":\"3\",\"rechargeItemName\":\"gems\","
                + "\"cashAmount\":\"0.99\",\"callbackInfos\":\"order-1\"}");

        // The call text must carry both the order fields and the role fields, and the pay flow is
        // expected to log the failure text.
        String pay = sdk("doPay").get(0);
        assertTrue(pay, pay.contains("productId=3, productName=gems, price=0.99, currency=USD, cpOrder=order-1"));
        assertTrue(pay, pay.contains("serverId=28, serverName=s28, roleId=7, roleName=hero, roleLevel=3, vipLevel=2"));
        assertTrue(logs("Unity").contains("支付失败"));

        // Malformed JSON must never reach doPay, so the count stays at 1.
        activity.pay("{not json");
        assertEquals(1, sdk("doPay").size());
    }

    @Test
    public void submitRoleInfoReportsTheMappedEvents() {
        // Pairs each role JSON with the fragment doCollectInfo must show, where null means no
        // report. Types 1, 2 and 3 map to 1, 0 and 2. Type 5 reports only for task 100003, and
        // type 6 reports only for vipLevel 10. Type 4 reports nothing.
        String[][] cases = {
                {role(1, 0, ""), "eventType=1, extra=null"},
                {role(2, 0, ""), "eventType=0, extra=null"},
                {role(3, 0, ""), "eventType=2, extra=null"},
                {role(5, 0, "100003"), "eventType=101, extra=fb_mobile_tutorial_completion"},
                {role(6, 10, ""), "eventType=108, extra=fb_mobile_vip_lv_10"},
                {role(5, 0, "100004"), null},
                {role(6, 0, ""), null},
                {role(6, 11, ""), null},
                {role(4, 1, "100003"), null},
        };
        for (String[] c : cases) {
            // Reports pile up across iterations of this one test, so each case counts from its own
            // starting size, and index before selects the new entry.
            int before = sdk("doCollectInfo").size();
            activity.submitRoleInfo(c[0]);
            List<String> reported = sdk("doCollectInfo");
            if (c[1] == null) {
                assertEquals(c[0], before, reported.size());
            } else {
                assertEquals(c[0], before + 1, reported.size());
                // The gameInfo part with serverId=28 checks that the submitted role travels with
                // the event.
                assertTrue(reported.get(before), reported.get(before).contains(c[1] + ", gameInfo=GameInfo{serverId=28"));
            }
        }
    }

    @Test
    public void malformedRoleInfoKeepsTheRoleFromBefore() {
        activity.submitRoleInfo(role(1, 4, ""));
        // A role JSON lacking the role fields must not overwrite the earlier role; the user center
        // still shows roleId 7 and vipLevel 4.
        activity.submitRoleInfo("{\"submitType\":\"1\"}");
        activity.CallFunction("doEnterUserCenter");

        assertTrue(sdk("doEnterUserCenter").get(0).contains("roleId=7, roleName=hero, roleLevel=3, vipLevel=4"));
    }

    @Test
    public void callFunctionReachesEachSdkFunction() {
        // With no role submitted yet, doEnterUserCenter is not called; once a role exists, it is.
        activity.CallFunction("doEnterUserCenter");
        assertTrue(sdk("doEnterUserCenter").isEmpty());
        activity.submitRoleInfo(role(1, 1, ""));
        activity.CallFunction("doEnterUserCenter");
        assertEquals(1, sdk("doEnterUserCenter").size());

        // Text after '_' is the argument, here ids 3 and 4. The reply joins one entry per product
        // with '#' and separates each entry's fields with ','.
        activity.CallFunction("doQueryProductList_3,4");
        assertEquals(Arrays.asList("productInfo_3,$0.99,0.99,USD#4,$4.99,4.99,USD"), unity("SDKCallback_OtherInfoResult"));

        activity.CallFunction("doGetCustomService");
        assertTrue(sdk("doGetCustomService").get(0).contains("roleId=7"));
        activity.CallFunction("openCommunity");
        assertEquals("openCommunity: CommunityInfo{platform=0}", sdk("openCommunity").get(0));

        // A missing argument, an unknown name and a null name must each be ignored without adding
        // a log line under the tag counted here.
        int logged = logs("SuperSDK").size();
        activity.CallFunction("doQueryProductList");
        activity.CallFunction("noSuchFunction_1");
        activity.CallFunction(null);
        assertEquals(logged, logs("SuperSDK").size());
    }

    @Test
    public void reviewDialogButtonsEachLogTheirChoice() {
        // Each pass opens a new rating dialog, so getLatestAlertDialog returns that dialog and the
        // chosen button's label must appear in the log.
        String[] expected = {"点击: 去评分", "点击: 下次吧", "点击: 拒绝"};
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
        for (int i = 0; i < buttons.length; i++) {
            activity.CallFunction("gotoReview");
            ShadowAlertDialog.getLatestAlertDialog().getButton(buttons[i]).performClick();
            idle();
            assertTrue(expected[i], logs("Unity").contains(expected[i]));
        }
    }

    @Test
    public void exitDialogCancelKeepsTheGameAndConfirmEndsIt() {
        // Cancel only closes the dialog; the activity keeps running.
        activity.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.exit();
        final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm click runs inside exitStatus, which returns the exit status it catches; 0 is
        // expected after "2" is sent and the activity finishes.
        Integer status = exitStatus(() -> {
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        });
        assertEquals(Arrays.asList("2"), unity("SDKCallback_ExitResult"));
        assertTrue(activity.isFinishing());
        assertEquals(Integer.valueOf(0), status);
    }

    @Test
    public void backKeyOpensTheExitDialog() {
        // The dialog opens on key up only; a key down alone shows nothing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出程序", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void testPayEchoesTheInfo() {
        activity.testPay("item=1");
        assertEquals(Arrays.asList("item=1"), unity("SDKCallback_PayTest"));
    }

    @Test
    public void requestPermissionAnswersWithTheCodeAndResult() {
        // Once CAMERA is granted, code 5 answers at once with "5:1" and no system prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.requestPermission(5);
        assertEquals(Arrays.asList("5:1"), unity("SDKCallback_AndroidPermissions"));

        // Code 1 asks the system for READ_PHONE_STATE under request code 1.
        activity.requestPermission(1);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        String[] asked = request.requestedPermissions;
        // Granted, denied and empty results must produce "1:0", "1:1" and "1:1" in that order; an
        // empty array is handled like a denial.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(1, asked, new int[0]);
        assertEquals(Arrays.asList("5:1", "1:0", "1:1", "1:1"), unity("SDKCallback_AndroidPermissions"));
    }

    @Test
    public void notchDependsOnTheBrand() {
        // For this brand, only the A6000 model reports a notch, 80 pixels high. Another model, or
        // the next brand, reports none and a height of 0.
        ShadowBuild.setBrand("OnePlus");
        ShadowBuild.setModel("ONEPLUS A6000");
        assertTrue(activity.hasNotchInScreen());
        assertEquals(80, activity.getNotchPixelHeight());

        ShadowBuild.setModel("ONEPLUS A5000");
        assertFalse(activity.hasNotchInScreen());
        assertEquals(0, activity.getNotchPixelHeight());

        ShadowBuild.setBrand("samsung");
        assertFalse(activity.hasNotchInScreen());
        assertEquals(0, activity.getNotchPixelHeight());

        ShadowBuild.setBrand("HUAWEI");
        // Even with display_notch_status set to 1, this brand reports a height of 0.
        Settings.Secure.putInt(activity.getContentResolver(), "display_notch_status", 1);
        assertEquals(0, activity.getNotchPixelHeight());
    }

    @Test
    public void cameraPhotoGoesOnToTheCrop() {
        // No media provider here to scan the file uri that targetSdk 28 hands the camera
        activity.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
        // The camera writes into temp.jpg. Only after it returns does the crop start, on the same
        // uri at 125x125, and no path is sent until the crop returns.
        activity.takePhoto("takePhoto");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("temp.jpg", output.getLastPathSegment());

        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(output, crop.intent.getData());
        assertEquals(125, crop.intent.getIntExtra("outputX", 0));
        assertEquals(125, crop.intent.getIntExtra("outputY", 0));
        // Each step starts exactly one activity; nothing else follows the crop request.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(unity("SDKCallback_TakePhotoResult").isEmpty());

        Bitmap cropped = Bitmap.createBitmap(125, 125, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        File saved = new File(activity.getExternalFilesDir(""), "image.png");
        assertEquals(Arrays.asList(saved.getAbsolutePath()), unity("SDKCallback_TakePhotoResult"));
    }

    @Test
    public void albumImageIsScaledAndSavedWithoutACropApp() throws Exception {
        // A 500x250 PNG is picked while no activity is registered for the crop action, so the
        // image is scaled and saved directly.
        File source = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(500, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.takePhoto("album");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

        File saved = new File(activity.getExternalFilesDir(""), "image.png");
        assertEquals(Arrays.asList(saved.getAbsolutePath()), unity("SDKCallback_TakePhotoResult"));
        Bitmap image = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // 500x250 becomes 125x125, so the aspect ratio is not kept.
        assertEquals(125, image.getWidth());
        assertEquals(125, image.getHeight());
    }

    @Test
    public void photoWithoutAnImageOrFileSendsEmptyPath() {
        // A pick result with no data uri sends an empty path.
        activity.takePhoto("album");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList(""), unity("SDKCallback_TakePhotoResult"));

        ResolveInfo cropApp = new ResolveInfo();
        cropApp.activityInfo = new ActivityInfo();
        cropApp.activityInfo.packageName = "crop";
        cropApp.activityInfo.name = "crop.Crop";
        // Registering a crop handler makes the picked content uri go on to the crop step.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP"), cropApp);
        activity.takePhoto("album");
        pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());

        // Crop results without a "data" bitmap each send "", making three empty paths so far.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("other", 1));
        assertEquals(Arrays.asList("", "", ""), unity("SDKCallback_TakePhotoResult"));

        // The output path is taken by a folder, so the image file cannot be opened
        assertTrue(new File(activity.getExternalFilesDir(""), "image.png").mkdirs());
        // The save fails, so "" is sent a fourth time.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(125, 125, Bitmap.Config.ARGB_8888)));
        assertEquals(Arrays.asList("", "", "", ""), unity("SDKCallback_TakePhotoResult"));
    }

    @Test
    public void cancelledPhotoSendsEmptyPathOnce() {
        activity.takePhoto("album");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Cancelling sends "" exactly once.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);

        assertEquals(Arrays.asList(""), unity("SDKCallback_TakePhotoResult"));
    }
}
