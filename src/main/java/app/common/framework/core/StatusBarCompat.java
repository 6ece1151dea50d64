package app.common.framework.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Status bar tint for a translucent status bar (KitKat): a status-bar-high view at the top of the
 * decor view, hidden until the caller shows and colours it. enabled is false when the window's
 * status bar is not translucent; the view is then not added.
 */
public class StatusBarCompat {
    public boolean enabled;
    public View statusBarTintView;

    public StatusBarCompat(Activity activity) {
        Window window = activity.getWindow();
        enabled = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        statusBarTintView = new View(activity);
        statusBarTintView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        statusBarTintView.setVisibility(View.GONE);
        if (enabled) {
            ((ViewGroup) window.getDecorView()).addView(statusBarTintView);
        }
    }
}
