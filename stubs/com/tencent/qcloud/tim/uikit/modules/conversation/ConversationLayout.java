// Stand-in for the Tencent IM UI kit (TUIKit, not available here): the conversation screen built in code: a title bar (right "+" icon) over a ConversationListLayout; pin and delete go through ConversationManagerKit.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qcloud.tim.uikit.component.TabScreenLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationLayout extends TabScreenLayout {
    private final ConversationListLayout conversationList;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs, "会话");
        conversationList = addList(new ConversationListLayout(context));
    }

    /** Sets the row listeners and (re)loads the conversations from the IM SDK. */
    public void initDefault(ConversationListLayout.OnItemLongClickListener longClickListener,
                            ConversationListLayout.OnItemClickListener clickListener) {
        conversationList.setListeners(clickListener, longClickListener);
        ConversationManagerKit.getInstance().loadConversation(null);
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    public void setConversationTop(int position, ConversationInfo conversation) {
        ConversationManagerKit.getInstance().setConversationTop(position, conversation);
    }

    public void deleteConversation(int position, ConversationInfo conversation) {
        ConversationManagerKit.getInstance().deleteConversation(position, conversation);
    }
}
