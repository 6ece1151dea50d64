/*
 * Toggles the chat title-bar menu on each tap: it logs the call, then dismisses the popup if it is
 * showing or asks the helper to show it.
 */
package app.ui.fragment.listener;

import android.view.View;

import app.util.DebugLog;

import com.ellera.chuangyiyabox.ui.fragment.ChatFragment;

public class ChatMenuClickListener implements View.OnClickListener {

    private final ChatFragment fragment;

    public ChatMenuClickListener(ChatFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        DebugLog.log();

        boolean showing = fragment.titleBarHelper.popupWindow != null
                && fragment.titleBarHelper.popupWindow.isShowing();

        // A popupWindow that was never created is treated as hidden.
        if (showing) {
            fragment.titleBarHelper.popupWindow.dismiss();
        } else {
            fragment.titleBarHelper.show();
        }
    }
}
