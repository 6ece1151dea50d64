/*
 * Base for screens hosted in a Flutter embedding activity, like BaseActivity but without the
 * network receiver. onCreate applies the status bar setup from EventBusUtils, adds the activity to
 * ActivityStack and registers it on the default EventBus; onDestroy unregisters it. The permission
 * section turns results for request code 1000 into calls on permissionCallback, which subclasses
 * or callers must set before the result arrives.
 */
package com.ellera.framework.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.activity.ActivityStack;
import app.common.framework.event.EventBusUtils;
import org.greenrobot.eventbus.EventBus;
import app.event.MessageEvent;

import io.flutter.embedding.android.FlutterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFlutterActivity extends FlutterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.setupStatusBar(this);

        ActivityStack.INSTANCE.addActivity(this);
        // Registration depends on the @Subscribe method below. The unregister in onDestroy must
        // run, or the bus keeps a reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        switch (event.type) {
        }
    }

    //region 申请权限

    public BaseActivity.PermissionCallback permissionCallback;

    /**
     * 需要申请的权限
     */
    protected String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };

    private List<String> missingPermissions = new ArrayList<>();
    /**
     * Cleared at the start of each result and handed to onDenied as this same list object.
     */
    public List<String> deniedPermissions = new ArrayList<>();

    /**
     * Same handling as BaseActivity: code 1000 only, empty results ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        deniedPermissions.clear();
        if (requestCode == 1000) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // Denied entries are matched by position, so permissions[i] pairs with
                    // grantResults[i].
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                // With no callback set, the denied list is still filled but nobody is told.
                if (permissionCallback != null) {
                    if (deniedPermissions.size() == 0) {
                        permissionCallback.onGranted();
                    } else {
                        permissionCallback.onDenied(deniedPermissions);
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    //endregion
}
