package com.ellera.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing one layout with the given theme, placed at the given gravity.
 */
public class DialogView extends Dialog {

    public DialogView(Context context, int layoutId, int themeId, int gravity) {
        super(context, themeId);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = gravity;
            window.setAttributes(lp);
        }
    }
}
