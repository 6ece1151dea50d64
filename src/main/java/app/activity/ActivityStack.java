package app.activity;

import android.app.Activity;

import java.util.HashSet;

public class ActivityStack {
    public static ActivityStack instance = new ActivityStack();
    /**
     * Static set shared by all callers, so an activity added twice is held only once.
     */
    public static HashSet<Activity> activities = new HashSet<>();

    /**
     * 将活动加入集合中
     */
    public void addActivity(Activity activity) {
        try {
            activities.add(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
