/*
 * Checks and requests Android runtime permissions through a lazily created singleton, and stores
 * per-permission records as JSON in private SharedPreferences. A single request stores its
 * callback in pendingCallback and starts PermissionActivity on the UI thread;
 * onPermissionRequestFinished later hands the outcome to that stored callback. A batch request
 * splits its list into already-granted results and pending entries, then asks for the pending ones
 * one after another by chaining single requests. Results reach callers only through callbacks.
 */
package com.ew.intl.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.ew.intl.thread.UiThreadHelper;
import com.ew.intl.util.AppUtil;
import com.ew.intl.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 权限管理类
 */
public class PermissionHelper {

    //<editor-fold desc="变量&实例化">
    private static final String TAG = LogUtil.makeLogTag("PermissionHelper");
    private static PermissionHelper instance;

    /**
     * Creates the instance on the first call, taking the lock only while it is still null.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    private PermissionHelper() {
    }
    //</editor-fold>

    //<editor-fold desc="关于权限记录文件的相关信息">

    /** 权限临时记录文件 */
    private static final String PREFS_NAME = "EwPermission";
    /** 保存权限记录的key */
    private static final String KEY_RECORDS = "PermissionRecords";

    /** 获取SharedPreferences */
    private static SharedPreferences getPrefs(Context context) {
        // The application context is used so that every caller context reaches the same
        // preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 获取权限记录 */
    private static String getRecordsJson(Context context) {
        // Returns null when no record has been saved yet.
        return getPrefs(context).getString(KEY_RECORDS, null);
    }

    /**
     * 保存一个权限的记录，{@code permission} 字段作为key
     *
     * @param context context
     * @param record  record
     */
    public static void saveRecord(Context context, PermissionRecord record) {
        if (record == null) {
            return;
        }
        // All records live in one JSON object keyed by permission name, and each value is that
        // record's own JSON text, e.g. {"android.permission.CAMERA":"{\"Name\":...}"}. Saving the
        // same permission again overwrites its entry.
        String recordsJson = getRecordsJson(context);
        try {
            JSONObject jsonObject = TextUtils.isEmpty(recordsJson) ? new JSONObject() : new JSONObject(recordsJson);
            jsonObject.put(record.getPermission(), record.toJsonStr());
            LogUtil.w(TAG, "saveRecord: " + jsonObject.toString());
            // commit writes synchronously on the calling thread, so a getRecord right after sees
            // the new value.
            getPrefs(context).edit().putString(KEY_RECORDS, jsonObject.toString()).commit();
        } catch (Exception e) {
            LogUtil.w(TAG, "saveRecord: error: ", e);
        }
    }

    /**
     * 获取一个权限的记录
     *
     * @param context    context
     * @param permission 要获取记录的权限
     * @return 权限记录
     */
    public static PermissionRecord getRecord(Context context, String permission) {
        if (TextUtils.isEmpty(permission)) {
            return null;
        }
        String recordsJson = getRecordsJson(context);
        LogUtil.w(TAG, "getRecord: " + recordsJson);
        if (TextUtils.isEmpty(recordsJson)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(recordsJson);
            // getString throws when the permission has no entry, and the catch turns that into a
            // null result.
            String record = jsonObject.getString(permission);
            if (!TextUtils.isEmpty(record)) {
                return PermissionRecord.fromJsonStr(record);
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "getRecord: error: ", e);
        }
        return null;
    }
    //</editor-fold>

    /** 系统请求权限 */
    static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * 判断某个权限是否通过
     *
     * @param context    context
     * @param permission 权限名
     * @return True -> 该权限已通过；false -> 该权限未通过
     */
    public static boolean isPermissionGranted(Context context, String permission) {

        // When AppUtil reports that runtime permissions are not needed, every permission counts as
        // granted.
        if (!AppUtil.needRuntimePermission()) {
            return true;
        }

        boolean isGranted;
        // Both branches compare against PERMISSION_GRANTED; AppUtil.usesSupportLibrary alone picks
        // which checker runs.
        if (AppUtil.usesSupportLibrary(context)) {
            isGranted = ContextCompat.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        } else {
            isGranted = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        }
        return isGranted;
    }

    /** 判断某个权限是否需要显示解释给用户 */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    //<editor-fold desc="检查权限并请求">

    /** 等待中的权限结果回调 */
    private PermissionResultCallback pendingCallback;

    /**
     * 检查权限并请求权限
     *
     * @param context  context
     * @param ops      权限提示
     * @param callback 结果回调
     */
    public void checkAndRequest(final Context context,
                                final PermissionOps ops,
                                PermissionResultCallback callback) {
        checkAndRequestInternal(context, ops, callback, false);
    }

    private void checkAndRequestInternal(final Context context,
                                         final PermissionOps ops,
                                         PermissionResultCallback callback,
                                         boolean isRetry) {
        // Missing ops or an empty permission name finishes at once as granted, with a null
        // permission.
        if (ops == null || TextUtils.isEmpty(ops.getPermission())) {
            if (callback != null) {
                callback.onFinished(null, true);
            }
            return;
        }
        // Already granted: the callback runs synchronously on the caller's thread and no activity
        // starts.
        if (isPermissionGranted(context, ops.getPermission())) {
            // 已经有对应的权限，直接根据结果回调
            if (callback != null) {
                callback.onFinished(ops.getPermission(), true);
            }
        } else {
            // 没有权限，先赋值回调，在回传结果的时候使用
            if (!isRetry) {
                // Only one callback is held, so only one request can be outstanding; a later
                // request replaces the stored callback.
                this.pendingCallback = callback;
            }
            // 启动Activity请求权限
            UiThreadHelper.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Posted to the UI thread because this method may be called from any thread.
                    PermissionActivity.start(context, ops);
                }
            });
        }
    }
    //</editor-fold>

    //<editor-fold desc="检查权限并请求 - 多个权限同时授权">

    /**
     * 检查权限并请求，可以请求多个权限
     * 防止弹出多个系统授权框，改为逐个权限授权的方式
     *
     * @param context  context
     * @param opsList  权限提示文案
     * @param callback 权限获取结果
     */
    public void checkAndRequestAll(final Context context, final List<PermissionOps> opsList, final PermissionListCallback callback) {
        // Starts with a null result list; the internal method creates the list on the first pass
        // and reuses it on later passes.
        checkAndRequestAllInternal(context, opsList, null, callback);
    }

    private void checkAndRequestAllInternal(final Context context,
                                            final List<PermissionOps> opsList,
                                            List<PermissionResult> results,
                                            final PermissionListCallback callback) {
        if (opsList == null || opsList.isEmpty()) {
            if (callback != null) {
                // A null or empty list reports null, not an empty list.
                callback.onFinished(null);
            }
            return;
        }

        // 未拥有的权限收集到pending，已拥有的权限收集到结果集合返回
        final List<PermissionOps> pending = new ArrayList<>();
        // The same list is passed back in on each later pass, so results build up across the whole
        // chain.
        final List<PermissionResult> finalResult = results == null ? new ArrayList<PermissionResult>() : results;
        // Each granted entry goes straight into the results and the rest wait in pending. For
        // example, with A granted and B and C not, results are [A] and pending is [B, C].
        for (PermissionOps ops : opsList) {
            if (isPermissionGranted(context, ops.getPermission())) {
                PermissionResult pr = new PermissionResult();
                pr.setPermission(ops.getPermission());
                pr.setGranted(true);
                if (!finalResult.contains(pr)) {
                    finalResult.add(pr);
                }
            } else if (!pending.contains(ops)) {
                pending.add(ops);
            }
        }

        // 如果拥有了所有权限，则直接返回
        if (pending.isEmpty()) {
            if (callback != null) {
                callback.onFinished(finalResult);
            }
            return;
        }

        // 没有取得的权限逐个获取
        UiThreadHelper.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Takes the first pending entry: with [B, C] this requests B and leaves [C].
                PermissionOps pendingRequest = pending.remove(0);
                checkAndRequest(context, pendingRequest, new PermissionResultCallback() {

                    @Override
                    public void onFinished(String permission, boolean isGranted) {
                        PermissionResult pr = new PermissionResult();
                        pr.setPermission(permission);
                        pr.setGranted(isGranted);
                        if (!finalResult.contains(pr)) {
                            finalResult.add(pr);
                        }

                        // When nothing is left, the full list goes to the caller in the order it
                        // was collected.
                        if (pending.isEmpty()) {
                            // 没有更多权限了，返回回调
                            if (callback != null) {
                                callback.onFinished(finalResult);
                            }
                        } else {
                            // Passing the remaining list back in rechecks grants first, so C joins
                            // the results without a dialog if it was granted in the meantime.
                            checkAndRequestAllInternal(context, pending, finalResult, callback);
                        }
                    }
                });
            }
        });
    }
    //</editor-fold>

    /** 权限请求结果 */
    public void onPermissionRequestFinished(String permission, boolean isGranted) {
        // The callback is copied to a local before the null check and is not cleared, so it stays
        // set after delivery.
        PermissionResultCallback pendingCallback = this.pendingCallback;
        if (pendingCallback != null) {
            pendingCallback.onFinished(permission, isGranted);
        }
    }

    /**
     * 检查是否有读写权限
     *
     * @param context context
     * @return true -> 有；false -> 没有
     */
    public static boolean hasStorageRWPermission(Context context) {
        // Storage access is judged by WRITE_EXTERNAL_STORAGE alone.
        return isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
