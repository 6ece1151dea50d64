package app.channel;

import android.app.Activity;

/**
 * @ClassName: ActivityHolder
 * @Description: Activity 引用容器，用于在不同组件间共享当前活动的 Activity 引用
 */
public class ActivityHolder {
    /**
     * Static, so the held Activity stays reachable until this is reassigned or set to null.
     */
    public static Activity activity;
}
