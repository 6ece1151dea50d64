/*
 * Closes the new-friend screen on tap by calling finish directly on the NewFriendActivity given to
 * the constructor.
 */
package app.listener;

import android.view.View;

import com.ellera.chuangyiyabox.ui.activity.NewFriendActivity;

public class FinishNewFriendClickListener implements View.OnClickListener {
    public final NewFriendActivity newFriendActivity;

    public FinishNewFriendClickListener(NewFriendActivity newFriendActivity) {
        this.newFriendActivity = newFriendActivity;
    }

    @Override
    public void onClick(View v) {
        newFriendActivity.finish();
    }
}
