/*
 * Keeps a process-wide set of activities so callers can forget or finish every activity of one
 * exact class: addActivity registers an activity, removeActivity only drops it from the set, and
 * finishActivity finishes the matching activities and then drops them.
 */
package app.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class ActivityStack {
    public static ActivityStack INSTANCE = new ActivityStack();
    /**
     * Static, so every caller shares this one set; adding the same activity twice keeps a single
     * entry.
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

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * 从集合中移除该类的活动（不结束它们）
     */
    public void removeActivity(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            // Exact class match, so an activity whose class is a subclass of cls is kept.
            if (it.next().getClass() == cls) {
                it.remove();
            }
        }
    }

    /**
     * 结束该类的所有活动并移出集合
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy so the set can change during the finish() calls without breaking the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
        removeActivity(cls);
    }
}
