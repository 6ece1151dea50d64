/*
 * Permission callback that only logs whether permissions were granted or denied; the MainActivity
 * argument and the list of denied permissions are ignored.
 */
package app.upload;

import com.ellera.chuangyiyabox.MainActivity;
import com.ellera.framework.base.BaseActivity;

import java.util.List;

import app.util.DebugLog;

public class PermissionDeniedHandler implements BaseActivity.PermissionCallback {

    public PermissionDeniedHandler(MainActivity mainActivity) {

    }

    @Override
    public void onGranted() {
        DebugLog.info();
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        DebugLog.info();
    }
}
