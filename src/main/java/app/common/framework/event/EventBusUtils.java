package app.common.framework.event;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Status bar helpers (the bus itself is greenrobot's EventBus.getDefault()).
 */
public class EventBusUtils {

    /**
     * Lets the window draw the status bar: transparent from Lollipop on (the window background
     * shows through), translucent on KitKat (where StatusBarCompat's tint view colours it).
     */
    public static void setupStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark (true) or light status bar icons. type 0 is MIUI's extra flag, 1 Flyme's meizuFlags,
     * 3 the standard light-status-bar flag (Android M on). On another ROM the call does nothing.
     */
    public static void setStatusBarMode(Activity activity, int type, boolean dark) {
        Window window = activity.getWindow();
        try {
            if (type == 0) {
                Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
                window.getClass().getMethod("setExtraFlags", int.class, int.class)
                        .invoke(window, dark ? flag : 0, flag);
            } else if (type == 1) {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkIcon = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkIcon.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkIcon.getInt(null);
                int value = meizuFlags.getInt(lp);
                meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
                window.setAttributes(lp);
            } else if (type == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = window.getDecorView();
                int ui = decor.getSystemUiVisibility();
                decor.setSystemUiVisibility(dark ? ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : ui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            // Not that ROM: the icons keep their colour.
        }
    }

    /**
     * True when the device runs the named ROM ("MIUI": Xiaomi, "FLYME": Meizu, or any other maker
     * name), by Build's manufacturer, brand or display id, ignoring case.
     */
    public static boolean isRom(String rom) {
        String maker = "MIUI".equalsIgnoreCase(rom) ? "Xiaomi" : "FLYME".equalsIgnoreCase(rom) ? "Meizu" : rom;
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND)
                || (Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains(rom.toUpperCase()));
    }
}
