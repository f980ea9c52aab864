/*
 * Carries one permission request across an Intent. start() packs a PermissionOps into extras, and
 * onCreate rebuilds it and loads or creates the PermissionRecord. It may then show a tip, and it
 * marks the record requested and saves it before asking the system. The answer reaches
 * onRequestPermissionsResult, which can show the missing tip for a necessary permission before
 * finishWithResult closes the screen and reports to PermissionHelper's instance. The saved
 * requested and rationale-shown flags let later starts tell a permanent denial from a first
 * request.
 */
package com.ew.intl.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ew.intl.util.LogUtil;

/**
 * 透明的权限请求界面：显示提示，请求系统授权，把结果交回 PermissionHelper
 */
public class PermissionActivity extends Activity {
    private static final String TAG = LogUtil.makeLogTag("PermissionActivity");
    /**
     * Request code handed to the system along with the permission prompt.
     */
    private static final int REQUEST_CODE = 1001;

    /**
     * start() and onCreate must use the same key for each field; a mismatch leaves that tip null
     * or that flag false in the rebuilt ops.
     */
    private static final String KEY_PERMISSION = "Permission";
    private static final String KEY_BEFORE_REQUEST_TIPS = "BeforeRequestTips";
    private static final String KEY_RATIONALE_TIPS = "RationaleTips";
    private static final String KEY_MISSING_TIPS = "MissingTips";
    private static final String KEY_NECESSARY = "Necessary";
    private static final String KEY_FORCE_REQUEST = "ForceRequest";

    private PermissionOps ops;
    private PermissionRecord record;

    public static void start(Context context, PermissionOps ops) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_PERMISSION, ops.getPermission());
        intent.putExtra(KEY_BEFORE_REQUEST_TIPS, ops.getBeforeRequestTips());
        intent.putExtra(KEY_RATIONALE_TIPS, ops.getRationaleTips());
        intent.putExtra(KEY_MISSING_TIPS, ops.getMissingTips());
        intent.putExtra(KEY_NECESSARY, ops.isNecessary());
        intent.putExtra(KEY_FORCE_REQUEST, ops.isForceRequest());
        // An Activity keeps the screen in its own task; any other context, such as an Application,
        // needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing boolean extras read as false, so an intent not built by start() is treated as
        // neither necessary nor forced.
        ops = new PermissionOps(intent.getStringExtra(KEY_PERMISSION),
                intent.getStringExtra(KEY_BEFORE_REQUEST_TIPS),
                intent.getStringExtra(KEY_RATIONALE_TIPS),
                intent.getStringExtra(KEY_MISSING_TIPS),
                intent.getBooleanExtra(KEY_NECESSARY, false),
                intent.getBooleanExtra(KEY_FORCE_REQUEST, false));
        LogUtil.w(TAG, "onCreate: " + ops);

        record = PermissionHelper.getRecord(this, ops.getPermission());
        // A permission with no saved record gets a new record with only its permission set.
        if (record == null) {
            record = new PermissionRecord();
            record.setPermission(ops.getPermission());
        }
        boolean rationale = PermissionHelper.shouldShowRequestPermissionRationale(this, ops.getPermission());
        // 请求过且系统不再需要解释，说明用户选择了不再询问
        if (record.isRequested() && !rationale && !ops.isForceRequest()) {
            // Ends at once with granted false; no tip, no record change and no system prompt.
            finishWithResult(false);
            return;
        }

        String tips = null;
        // The rationale tip is shown at most once per record. The before-request tip is shown only
        // if the permission was never requested, and otherwise tips stays null. Example: a second
        // request after a plain denial has rationale true and hasShowRationale false, so the
        // rationale tip is shown.
        if (rationale && !record.hasShowRationale()) {
            tips = ops.getRationaleTips();
            // Marked as shown only when there was real text, so an empty rationale tip does not
            // use up its one showing.
            record.setHasShowRationale(!TextUtils.isEmpty(tips));
        } else if (!record.isRequested()) {
            tips = ops.getBeforeRequestTips();
        }
        showTips(tips, new Runnable() {
            @Override
            public void run() {
                // Saved before the prompt, so the next start counts it as asked even if no result
                // ever comes back.
                record.setRequested(true);
                PermissionHelper.saveRecord(PermissionActivity.this, record);
                PermissionHelper.requestPermission(PermissionActivity.this, ops.getPermission(), REQUEST_CODE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is read, and an empty result array counts as denied.
        final boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        LogUtil.w(TAG, "onRequestPermissionsResult: " + ops.getPermission() + " granted = " + granted);
        // A denied necessary permission shows the missing tip, then reports false. A denied
        // optional one reports false at once, and a grant reports true.
        if (!granted && ops.isNecessary()) {
            showTips(ops.getMissingTips(), new Runnable() {
                @Override
                public void run() {
                    finishWithResult(false);
                }
            });
        } else {
            finishWithResult(granted);
        }
    }

    /** 提示为空时直接继续，否则在对话框的按钮之后继续 */
    private void showTips(String tips, final Runnable next) {
        // With no text, next runs synchronously inside the caller.
        if (TextUtils.isEmpty(tips)) {
            next.run();
            return;
        }
        // Not cancelable, so back and outside touches cannot close it; OK is the only way on, and
        // it always runs next.
        new AlertDialog.Builder(this)
                .setMessage(tips)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        next.run();
                    }
                })
                .show();
    }

    private void finishWithResult(boolean granted) {
        finish();
        // Reported after finish() is called, to the shared helper instance, keyed by permission
        // name.
        PermissionHelper.getInstance().onPermissionRequestFinished(ops.getPermission(), granted);
    }
}
