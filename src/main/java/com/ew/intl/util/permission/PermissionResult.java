/*
 * Pairs a permission name with whether it was granted; PermissionHelper builds one for each
 * permission in a batch and returns the list through PermissionListCallback.
 */
package com.ew.intl.util.permission;

/**
 * 权限结果
 */
public class PermissionResult {

    /** 权限名 */
    private String permission;
    /** 是否通过 */
    private boolean granted;

    /** 获取权限名 */
    public String getPermission() {
        return permission;
    }

    /** 设置权限名 */
    public void setPermission(String permission) {
        this.permission = permission;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "PermissionResult{" +
                "permission='" + permission + '\'' +
                ", granted=" + granted +
                '}';
    }
}
