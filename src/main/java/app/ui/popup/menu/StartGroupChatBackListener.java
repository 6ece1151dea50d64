package app.ui.popup.menu;

import android.view.View;

import com.ellera.chuangyiyabox.ui.menu.StartGroupChatActivity;

/**
 * Back goes through confirmCreateGroup instead of finishing directly.
 */
public class StartGroupChatBackListener implements View.OnClickListener {

    private final StartGroupChatActivity activity;

    public StartGroupChatBackListener(StartGroupChatActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        StartGroupChatActivity.confirmCreateGroup(activity);
    }
}
