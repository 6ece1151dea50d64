/*
 * Closes the group-chat screen on tap by finishing the Activity held in its activity field.
 */
package app.ui.popup.menu;

import android.view.View;

import com.ellera.chuangyiyabox.ui.menu.StartGroupChatActivity;

public class StartGroupChatFinishListener implements View.OnClickListener {

    private final StartGroupChatActivity activity;

    public StartGroupChatFinishListener(StartGroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.activity.finish();
    }
}
