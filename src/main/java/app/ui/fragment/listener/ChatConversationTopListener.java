/*
 * Pop-menu action that pins a conversation by passing its list position and info to the chat
 * fragment's conversation layout.
 */
package app.ui.fragment.listener;

import com.ellera.chuangyiyabox.ui.fragment.ChatFragment;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ChatConversationTopListener implements PopActionClickListener {

    private final ChatFragment fragment;

    public ChatConversationTopListener(ChatFragment fragment) {

        this.fragment = fragment;
    }

    /**
     * 设置置顶会话
     *
     * @param position         当前会话的位置
     * @param conversationInfo 当前会话
     */
    @Override
    public void onActionClick(int position, Object conversationInfo) {

        // The action contract types data as Object, so it is cast back here, and a
        // non-ConversationInfo argument throws ClassCastException.
        ConversationInfo info = (ConversationInfo) conversationInfo;
        // 设置置顶会话
        fragment.conversationLayout.setConversationTop(position, info);
    }
}
