/*
 * Closes the chat screen on tap by calling finish directly on the ChatActivity passed to the
 * constructor.
 */
package app.listener;

import android.view.View;

import com.ellera.chuangyiyabox.ui.activity.ChatActivity;

public class FinishChatClickListener implements View.OnClickListener {
    public final ChatActivity chatActivity;

    public FinishChatClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        chatActivity.finish();
    }
}
