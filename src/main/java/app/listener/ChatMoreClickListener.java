/*
 * Opens ChatMoreActivity when the attached view is tapped, passing the conversation's id and name
 * from ChatActivity's chatInfo and starting it from the activity's activity field.
 */
package app.listener;

import android.view.View;

import com.ellera.chuangyiyabox.ui.activity.ChatActivity;
import com.ellera.chuangyiyabox.ui.activity.ChatMoreActivity;

import app.util.DebugLog;

public class ChatMoreClickListener implements View.OnClickListener {
    public final ChatActivity chatActivity;

    public ChatMoreClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        DebugLog.debug();
        ChatMoreActivity.start(chatActivity.activity, chatActivity.chatInfo.getId(), chatActivity.chatInfo.getChatName());
    }
}
