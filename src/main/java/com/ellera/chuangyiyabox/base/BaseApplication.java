/*
 * Application entry point that turns on multidex loading and, on create, starts the app manager
 * only in the process whose name equals the package name, so other processes of the same app skip
 * that setup.
 */
package com.ellera.chuangyiyabox.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import app.core.AppManager;

public class BaseApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing multidex right after the base context is attached makes classes in secondary
        // dex files loadable before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String packageName = getApplicationInfo().packageName;
        Context context = getApplicationContext();
        int pid = android.os.Process.myPid();
        String currentProcessName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process's name by matching its pid; if no entry matches, the name stays null
        // and the init below is skipped.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                currentProcessName = appProcess.processName;
                break;
            }
        }
        //只有主进程启动AppManager
        if (packageName.equals(currentProcessName)) {
            AppManager.getInstance().init(this);
        }
    }
}
