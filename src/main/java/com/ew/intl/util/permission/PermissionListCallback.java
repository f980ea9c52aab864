/*
 * Receives the results of a multi-permission request together, as one list.
 */
package com.ew.intl.util.permission;

import java.util.List;

/**
 * 多个权限的请求结果回调
 */
public interface PermissionListCallback {

    void onFinished(List<PermissionResult> results);
}
