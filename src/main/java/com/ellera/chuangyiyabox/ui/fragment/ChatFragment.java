/*
 * Shows the IM conversation list and handles taps and long presses on it. A tap opens ChatActivity
 * as a group or one-to-one chat. A long press builds a popup holding the shared top and delete
 * actions. Their labels are switched between pin and unpin wording to match the conversation. A
 * ChatMenuDismissRunnable is scheduled ten seconds after the popup opens. initConversationUi()
 * restyles and reinitializes the list; it runs on view creation, on resume and on the login and
 * refresh events.
 */
package com.ellera.chuangyiyabox.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.ellera.chuangyiyabox.R;
import com.ellera.chuangyiyabox.ui.activity.ChatActivity;
import com.ellera.framework.base.BaseFragment;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import app.ui.fragment.listener.ChatMenuClickListener;
import app.ui.fragment.listener.ChatConversationTopListener;
import app.ui.fragment.listener.ChatConversationDeleteListener;
import app.ui.fragment.listener.ChatPopMenuItemClickListener;
import app.ui.fragment.listener.ChatMenuDismissRunnable;
import app.ui.popup.menu.ConversationPopMenu;
import app.event.MessageEvent;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment implements ConversationListLayout.OnItemLongClickListener, ConversationListLayout.OnItemClickListener {

    public View rootView;
    public ConversationLayout conversationLayout;
    public ConversationPopMenu titleBarHelper;
    public ListView popMenuList;
    public PopupWindow popupWindow;
    /**
     * Holds the two long-press actions. The same PopMenuAction objects are reused for every long
     * press, and their names are rewritten in place.
     */
    public List<PopMenuAction> popMenuActions = new ArrayList<>();
    public PopDialogAdapter popDialogAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat, null);
        conversationLayout = rootView.findViewById(R.id.chat_conversation_layout);
        titleBarHelper = new ConversationPopMenu(getActivity(),
                conversationLayout.getTitleBar(),
                2);
        initConversationUi();
        conversationLayout.getTitleBar().setOnRightClickListener(new ChatMenuClickListener(this));
        //长按弹出框
        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        action.setActionName(getResources().getString(R.string.chat_top));
        action.setActionClickListener(new ChatConversationTopListener(this));
        actions.add(action);
        action = new PopMenuAction();
        action.setActionClickListener(new ChatConversationDeleteListener(this));
        action.setActionName(getResources().getString(R.string.chat_delete));
        actions.add(action);
        // Clearing before adding keeps the list at two actions even when the view is created
        // again.
        this.popMenuActions.clear();
        this.popMenuActions.addAll(actions);
        return rootView;
    }

    @Override
    public void OnItemLongClick(View view, int position, ConversationInfo conversation) {
        // Anchors the popup at the item's left edge and vertical middle. view.getHeight() / 2 is
        // integer division done before the cast, so a height of 121 gives an offset of 60.
        final float x = view.getX();
        final float y = view.getY() + (float) (view.getHeight() / 2);
        if (popMenuActions == null || popMenuActions.size() == 0) {
            return;
        }
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        popMenuList = popView.findViewById(R.id.pop_menu_list);
        // The listener captures this press's position and conversation, so the chosen action
        // applies to the item that was pressed.
        popMenuList.setOnItemClickListener(new ChatPopMenuItemClickListener(this, position, conversation));

        // Because names persist between presses, both directions are needed. A pinned conversation
        // turns the top label into the quit-top label, and an unpinned one turns the quit-top
        // label back. Matching is on the localized string, so the resources must differ.
        for (int i = 0; i < popMenuActions.size(); ++i) {
            PopMenuAction action = popMenuActions.get(i);
            if (conversation.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }

        popDialogAdapter = new PopDialogAdapter();
        popMenuList.setAdapter(popDialogAdapter);
        popDialogAdapter.setDataSource(popMenuActions);
        // The window is kept in a field so other code can reach it after this method returns.
        popupWindow = PopWindowUtil.popupWindow(popView, rootView, (int) x, (int) y);

        Runnable dismissTask = new ChatMenuDismissRunnable(this);
        // Posted on rootView with a 10 * 1000 ms = 10 s delay. It is not cancelled here if the
        // popup closes earlier.
        rootView.postDelayed(dismissTask, 10 * 1000);
    }

    public final void initConversationUi() {
        DebugLog.trace();
        // This fragment serves as both the click and the long-click listener for the list.
        conversationLayout.initDefault(this, this);
        ConversationListLayout listLayout = conversationLayout.getConversationList();
        listLayout.setItemTopTextSize(16);
        listLayout.setItemBottomTextSize(12);
        listLayout.setItemDateTextSize(10);
        listLayout.setItemAvatarRadius(360);
        listLayout.disableItemUnreadDot(false);
        listLayout.setBackgroundColor(Color.parseColor("#ECECEC"));
    }

    /**
     * 会话列表点击事件，打开对应的聊天页面
     */
    @Override
    public void onItemClick(View view, int pos, ConversationInfo conversation) {
        DebugLog.trace();
        // isGroup() picks TIMConversationType.Group; any other conversation opens as C2C.
        ChatActivity.start(getActivity(), conversation.getId(), conversation.getTitle(), conversation.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.trace();
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.trace();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.trace();
        // Reinitializes the list on each resume, in addition to the call made during view
        // creation.
        initConversationUi();
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.trace();
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.trace();
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only the login-success and refresh-conversation events rebuild the list; other types are
        // ignored.
        switch (messageEvent.type) {
            case "imLogin_success":
                initConversationUi();
                break;
            case "imRefreshConversation":
                DebugLog.trace();
                initConversationUi();
                break;
        }
    }
}
