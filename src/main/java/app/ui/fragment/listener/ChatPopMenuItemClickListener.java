/*
 * Handles a tap on a row of the per-conversation popup menu. The row index picks an action from
 * the fragment's popMenuActions, and that action receives the conversation position and info
 * captured when this listener was built.
 */
package app.ui.fragment.listener;

import android.view.View;
import android.widget.AdapterView;

import com.ellera.chuangyiyabox.ui.fragment.ChatFragment;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

//列表的点击事件
public class ChatPopMenuItemClickListener implements AdapterView.OnItemClickListener {

    private final int position;

    private final ChatFragment fragment;

    private final ConversationInfo info;

    public ChatPopMenuItemClickListener(ChatFragment fragment,
                                        int position,
                                        ConversationInfo info) {
        this.fragment = fragment;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,
                            View view,
                            int i,
                            long l) {

        // i is the tapped menu row, while position is the conversation's place in its own list.
        PopMenuAction action = fragment.popMenuActions.get(i);
        if (action.getActionClickListener() != null) {
            action.getActionClickListener().onActionClick(position, info);/// 位置 和 会话
        }
        // The popup is dismissed even when the chosen action has no listener.
        fragment.popupWindow.dismiss();
    }
}
