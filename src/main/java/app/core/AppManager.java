/*
 * Provides a lazily created singleton whose init sets up app-wide services in a fixed order. It
 * sets up permissions once per process, then plugins, config, the LitePal database and IM, and
 * finally calls the keyboard helper.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import app.chat.ConfigManager;
import app.chat.IMManager;
import app.chat.KeyboardHelper;

import app.util.DebugLog;
import app.util.PluginManager;
import app.permission.PermissionManager;

import org.litepal.LitePal;

/**
 * @ClassName: AppManager
 * @Description: 应用管理类，负责应用的初始化和关键组件的创建
 */
public class AppManager {
    public static volatile AppManager instance;

    /**
     * 获取单例实例
     * @return AppManager实例
     */
    public static AppManager getInstance() {
        // Double-checked locking on the volatile field means only one instance is built even when
        // several threads call this first.
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 应用初始化方法
     * @param context 应用上下文
     */
    public void init(Context context) {
        DebugLog.info();
        // The cast requires getApplicationContext to return an Application.
        Application app = (Application) context.getApplicationContext();

        // 仅初始化一次
        if (!PermissionManager.initialized) {
            // The permission setup is guarded by the initialized flag, so calling init again skips
            // it but re-runs every later step.
            PermissionManager.applicationContext = app;
            PermissionManager.getInstance().init(PermissionManager.applicationContext);
            PermissionManager.initialized = true;
        }

        PluginManager.getInstance().init(context);

        ConfigManager.getInstance().init();

        // 初始化 LitePal 数据库
        LitePal.initialize(context);

        // The IM setup runs after LitePal.initialize in this sequence.
        IMManager.getInstance().init(context);

        KeyboardHelper.getInstance().hideKeyboard(context);
    }
}
