/*
 * Plain holder for one permission request: the permission name, three tip texts and two flags.
 * PermissionHelper reads getPermission to check the grant and passes the whole object on to
 * PermissionActivity.
 */
package com.ew.intl.util.permission;

/**
 * 权限检查参数
 */
public class PermissionOps {

    /** 要检查的权限 */
    private String permission;
    /** 请求授权之前的提示 */
    private String beforeRequestTips;
    /** 请求授权时的解释性提示 */
    private String rationaleTips;
    /** 缺少该权限时的提示 */
    private String missingTips;
    /** 是否是必须的权限 */
    private boolean necessary;
    /** 是否强制弹出授权窗口 */
    private boolean forceRequest;

    /** 构造方法 */
    public PermissionOps(String permission, String beforeRequestTips, String rationaleTips, String missingTips, boolean isNecessary, boolean forceRequest) {
        // The argument order is permission, then the before-request, rationale and missing tips,
        // then the necessary and forceRequest flags; isNecessary is stored in the necessary field.
        this.permission = permission;
        this.beforeRequestTips = beforeRequestTips;
        this.rationaleTips = rationaleTips;
        this.missingTips = missingTips;
        this.necessary = isNecessary;
        this.forceRequest = forceRequest;
    }

    /** 获取请求权限名 */
    public String getPermission() {
        // PermissionHelper checks and requests this name; a null or empty value makes
        // checkAndRequest finish at once as granted with a null permission.
        return permission;
    }

    /** 设置请求权限名 */
    public void setPermission(String permission) {
        this.permission = permission;
    }

    /** 获取权限请求前的提示文本 */
    public String getBeforeRequestTips() {
        return beforeRequestTips;
    }

    /** 设置权限请求前的提示文本 */
    public void setBeforeRequestTips(String beforeRequestTips) {
        this.beforeRequestTips = beforeRequestTips;
    }

    /** 获取权限请求解释文本 */
    public String getRationaleTips() {
        return rationaleTips;
    }

    /** 设置权限请求解释文本 */
    public void setRationaleTips(String rationaleTips) {
        this.rationaleTips = rationaleTips;
    }

    /** 获取权限不足提示 */
    public String getMissingTips() {
        return missingTips;
    }

    /** 设置权限不足提示 */
    public void setMissingTips(String missingTips) {
        this.missingTips = missingTips;
    }

    /** 该权限是否必须的 */
    public boolean isNecessary() {
        return necessary;
    }

    /** 设置该权限是否必须的 */
    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
    }

    /** 是否强制弹出授权窗口 */
    public boolean isForceRequest() {
        return forceRequest;
    }

    /** 设置是否强制弹出授权窗口 */
    public void setForceRequest(boolean forceRequest) {
        this.forceRequest = forceRequest;
    }

    @Override
    public String toString() {
        // Lists every field, the tip texts included, for logging.
        return "PermissionOps{" +
                "permission='" + permission + '\'' +
                ", beforeRequestTips='" + beforeRequestTips + '\'' +
                ", rationaleTips='" + rationaleTips + '\'' +
                ", missingTips='" + missingTips + '\'' +
                ", isNecessary=" + necessary +
                ", forceRequest=" + forceRequest +
                '}';
    }
}
