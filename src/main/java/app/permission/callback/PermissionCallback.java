package app.permission.callback;

import app.permission.model.PermissionResult;

/**
 * Answer to PermissionManager.requestPermissions: onGranted when every requested permission is
 * granted, onDenied otherwise; both get one result per requested permission.
 */
public interface PermissionCallback {
    void onGranted(PermissionResult[] results);

    void onDenied(PermissionResult[] results);
}
