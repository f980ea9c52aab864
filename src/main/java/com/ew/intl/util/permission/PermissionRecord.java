/*
 * Holds what is remembered about one permission, namely whether it was requested and whether its
 * rationale was shown. It converts to and from the JSON text that PermissionHelper stores under
 * each permission name.
 */
package com.ew.intl.util.permission;

import com.ew.intl.util.JsonUtil;

import org.json.JSONObject;

/**
 * 权限记录
 */
public class PermissionRecord {

    /** 权限名 */
    private String permission;
    /** 是否请求过该权限 */
    private boolean requested;
    /** 是否显示过对应的提示 */
    private boolean hasShowRationale;

    /**
     * JSON keys used by both conversions; the two booleans are written as 1 or 0.
     */
    private static final String KEY_NAME = "Name";
    private static final String KEY_REQUESTED = "Requested";
    private static final String KEY_HAS_SHOW_RATIONALE = "HasShowRationale";

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public boolean hasShowRationale() {
        return hasShowRationale;
    }

    public void setHasShowRationale(boolean hasShowRationale) {
        this.hasShowRationale = hasShowRationale;
    }

    @Override
    public String toString() {
        return "PermissionRecord{" +
                "permission='" + permission + '\'' +
                ", isRequested=" + requested +
                ", hasShowRationale=" + hasShowRationale +
                '}';
    }

    /** 获取json字符串 */
    public String toJsonStr() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(KEY_NAME, permission);
            // Writing 1 or 0 pairs with fromJsonStr, where only exactly 1 reads back as true.
            jo.put(KEY_REQUESTED, requested ? 1 : 0);
            jo.put(KEY_HAS_SHOW_RATIONALE, hasShowRationale ? 1 : 0);
        } catch (Exception e) {
            // ignore
        }
        return jo.toString();
    }

    /** 通过json字符串解析 */
    public static PermissionRecord fromJsonStr(String jsonStr) {
        // Any parse failure, such as text that is not a JSON object, returns null instead of
        // throwing, and PermissionHelper.getRecord passes that null to its caller.
        try {
            PermissionRecord pr = new PermissionRecord();
            JSONObject jo = new JSONObject(jsonStr);
            pr.setPermission(JsonUtil.getString(jo, KEY_NAME));
            pr.setRequested(JsonUtil.getInt(jo, KEY_REQUESTED) == 1);
            pr.setHasShowRationale(JsonUtil.getInt(jo, KEY_HAS_SHOW_RATIONALE) == 1);
            return pr;
        } catch (Exception e) {
            return null;
        }
    }
}
