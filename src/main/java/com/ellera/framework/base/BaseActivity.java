/*
 * Common base for the app's AppCompat screens. onCreate adds the activity to ActivityStack,
 * registers it with the default EventBus and registers a connectivity receiver that reports
 * through onNetworkChanged; onDestroy undoes the bus and receiver registrations. A permission flow
 * also lives here: checkAllPermissions calls allPermissionsGranted, which rebuilds
 * missingPermissions, and only then requests that list under code 1000. The result goes to the
 * stored PermissionCallback. Subclasses that override onCreate or onDestroy must call super to
 * keep these registrations paired.
 */
package com.ellera.framework.base;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ellera.framework.utils.network.NetBroadcastReceiver;

import app.activity.ActivityStack;
import app.util.DebugLog;
import org.greenrobot.eventbus.EventBus;
import app.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity implements NetBroadcastReceiver.NetworkChangeListener{
    /**
     * 基于网络状态的辅助实现
     */
    public NetBroadcastReceiver netReceiver;
    /**
     * 当前网络状态
     */
    public int networkState;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.INSTANCE.addActivity(this);
        // EventBus throws on register unless the class declares a @Subscribe method, which
        // onMessageEvent provides.
        EventBus.getDefault().register(this);

        // 监听网络
        if (netReceiver == null) {
            // The null check keeps another receiver from being registered if this runs again on
            // the same instance.
            netReceiver = new NetBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netReceiver, filter);
            netReceiver.setNetworkListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Only a receiver that was created is unregistered, which avoids the
        // IllegalArgumentException unregisterReceiver throws for one never registered.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        switch (event.type) {
        }
    }

    //region 监听网络

    @Override
    public void onNetworkChanged(int state) {
        // Keeps the last reported state code so isNetworkConnected can answer later from it.
        networkState = state;
        isNetworkConnected();
    }

    /**
     * Mobile data and wifi count as connected; any other state counts as disconnected.
     */
    public boolean isNetworkConnected() {
        if (networkState == NetBroadcastReceiver.NETWORK_WIFI || networkState == NetBroadcastReceiver.NETWORK_MOBILE) {
            return true;
        }
        return false;
    }
    //endregion

    //region 申请权限

    /**
     * 需要申请的权限
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };

    /**
     * Rebuilt by allPermissionsGranted on each call. requestAllPermissions asks only for what this
     * list holds, so the check must come first.
     */
    public List<String> missingPermissions = new ArrayList<>();
    /**
     * Refilled on each permission result and passed to onDenied as this same list object, so a
     * callback that keeps it sees it cleared on the next result.
     */
    public List<String> deniedPermissions = new ArrayList<>();

    /**
     * Only the latest callback is kept; a second request before the first answer replaces it.
     */
    public PermissionCallback permissionCallback;

    public interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> deniedPermissions);
    }

    /**
     * 检查所有要获取的权限，如果没有则申请
     */
    public void checkAllPermissions(PermissionCallback permissionCallback) {
        DebugLog.log();
        // When every permission is already held, no request is made and the callback is never
        // called, so callers cannot wait on onGranted for that case.
        if (!allPermissionsGranted()) {
            requestAllPermissions(permissionCallback);
        }
    }

    /**
     * Below Android M permissions are granted at install, so every one counts as held.
     */
    public boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public boolean allPermissionsGranted() {
        // Clearing first stops entries from an earlier check from lingering. For example, if only
        // CAMERA is missing, the list ends as [CAMERA] and the method returns false.
        missingPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (!hasPermission(requiredPermissions[i])) {
                missingPermissions.add(requiredPermissions[i]);
            }
        }
        if (missingPermissions.size() > 0) {
            return false;
        } else {
            return true;
        }
    }

    public void requestAllPermissions(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        // The array is sized from missingPermissions so toArray fills it in place; an empty list
        // gives an empty request.
        String[] mPermissionList = new String[missingPermissions.size()];
        mPermissionList = missingPermissions.toArray(mPermissionList);
        requestPermissionsFromArray(mPermissionList);
    }

    public void requestPermissionsFromArray(String[] permissions) {
        // Below Android M nothing is requested and no result callback fires. hasPermission reports
        // true there, so checkAllPermissions never gets this far.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        deniedPermissions.clear();
        // Only results for code 1000 reach the callback. An empty grantResults, which the platform
        // sends when a request is interrupted, is ignored rather than treated as granted.
        if (requestCode == 1000) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // Index i of grantResults pairs with permissions[i]. For example, [CAMERA,
                    // RECORD_AUDIO] with [GRANTED, DENIED] leaves deniedPermissions as
                    // [RECORD_AUDIO] and calls onDenied.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (permissionCallback != null) {
                    if (deniedPermissions.size() == 0) {
                        permissionCallback.onGranted();
                    } else {
                        permissionCallback.onDenied(deniedPermissions);
                    }
                }
            }
        }
        // Passing the result on to super keeps AppCompat's forwarding of results to fragments
        // working.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //endregion
}
