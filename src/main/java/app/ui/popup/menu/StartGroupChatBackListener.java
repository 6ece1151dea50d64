package app.ui.popup.menu;

import android.view.View;

import com.ellera.chuangyiyabox.ui.menu.StartGroupChatActivity;

/**
 * A tap on the join-type row opens the join-type list.
 */
public class StartGroupChatBackListener implements View.OnClickListener {

    private final StartGroupChatActivity activity;

    public StartGroupChatBackListener(StartGroupChatActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        StartGroupChatActivity.showJoinTypeSelection(activity);
    }
}
