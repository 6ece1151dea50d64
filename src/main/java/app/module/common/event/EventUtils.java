package app.module.common.event;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App info helpers.
 */
public class EventUtils {

    /**
     * The app's versionName from the PackageManager, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
