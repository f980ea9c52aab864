/*
 * Receives one permission's name and whether it was granted.
 */
package com.ew.intl.util.permission;

/**
 * 单个权限的请求结果回调
 */
public interface PermissionResultCallback {

    void onFinished(String permission, boolean isGranted);
}
