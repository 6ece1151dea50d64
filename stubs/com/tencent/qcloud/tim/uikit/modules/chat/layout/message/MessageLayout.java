// Stand-in for the Tencent IM UI kit (TUIKit, not available here): the chat's message list with its taps: avatar taps and long presses go to the OnItemClickListener; the item pop menu copies or deletes a message.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends MessageLayoutUI {
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private OnItemClickListener onItemClickListener;
    private PopupWindow itemPopMenu;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRowBuilt(final int position, final MessageInfo info, View avatar, View bubble) {
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserIconClick(v, position, info);
                }
            }
        });
        bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, position, info);
                    return true;
                }
                return false;
            }
        });
    }

    /** Test-facing: the item pop menu last shown (null before). */
    public PopupWindow getItemPopMenu() {
        return itemPopMenu;
    }

    /** Shows "复制" (copy the text) and "删除" (delete the message on the server and from the list) next to the view; the action works on messageInfo. */
    public void showItemPopMenu(int index, final MessageInfo messageInfo, View view) {
        if (messageInfo == null || view == null) {
            return;
        }
        // Only copy and delete are offered here, while TUIKit also adds a revoke action for the
        // user's own recently sent messages.
        final List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction copy = new PopMenuAction();
        copy.setActionName("复制");
        copy.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("message", ((MessageInfo) data).getExtra()));
                }
            }
        });
        actions.add(copy);
        PopMenuAction delete = new PopMenuAction();
        delete.setActionName("删除");
        delete.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                MessageInfo info = (MessageInfo) data;
                if (info.getTIMMessage() != null) {
                    info.getTIMMessage().remove();
                }
                MessageLayout.this.data.remove(info);
                adapter.notifyDataSetChanged();
                ConversationManagerKit.getInstance().loadConversation(null);
            }
        });
        actions.add(delete);

        ListView menu = new ListView(getContext());
        PopDialogAdapter menuAdapter = new PopDialogAdapter();
        menu.setAdapter(menuAdapter);
        menuAdapter.setDataSource(actions);
        final int messageIndex = index;
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
                actions.get(i).getActionClickListener().onActionClick(messageIndex, messageInfo);
                if (itemPopMenu != null) {
                    itemPopMenu.dismiss();
                }
            }
        });
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (itemPopMenu != null && itemPopMenu.isShowing()) {
            itemPopMenu.dismiss();
        }
        itemPopMenu = PopWindowUtil.popupWindow(menu, view, location[0], location[1] + view.getHeight());
    }
}
