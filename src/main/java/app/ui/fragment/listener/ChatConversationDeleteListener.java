/*
 * Pop-menu action that removes a conversation by handing its list position and info to the chat
 * fragment's conversation layout.
 */
package app.ui.fragment.listener;

import com.ellera.chuangyiyabox.ui.fragment.ChatFragment;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ChatConversationDeleteListener implements PopActionClickListener {

    private final ChatFragment fragment;

    public ChatConversationDeleteListener(ChatFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onActionClick(int position, Object data) {

        // data must be a ConversationInfo; any other object makes this cast throw
        // ClassCastException.
        ConversationInfo info = (ConversationInfo) data;
        fragment.conversationLayout.deleteConversation(position, info);
    }
}
