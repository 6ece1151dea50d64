// Stand-in for the Tencent IM UI kit (TUIKit, not available here): the chat screen built in code: title bar, message list and input bar for one conversation; shows its stored messages, sends typed text, appends arriving messages and marks them read, all through the IM SDK.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends LinearLayout {
    /** How many stored messages a chat shows when it opens. */
    private static final int PAGE = 100;

    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;
    private TIMConversation conversation;
    private boolean listening;

    private final TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            boolean added = false;
            for (TIMMessage msg : msgs) {
                if (!msg.isSelf() && belongsHere(msg)) {
                    messageLayout.addMessage(new MessageInfo(msg));
                    added = true;
                }
            }
            if (added) {
                markRead();
            }
            return false;
        }
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageLayout = new MessageLayout(context);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputLayout = new InputLayout(context);
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Default behaviour: back closes the screen, the send button sends the typed text. */
    public void initDefault() {
        titleBar.setOnLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        inputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(String text) {
                send(text);
            }
        });
    }

    /** Opens the conversation: title, stored messages (oldest first), read mark, and from now on arriving messages. */
    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        titleBar.setTitle(TextUtils.isEmpty(info.getChatName()) ? info.getId() : info.getChatName(),
                ITitleBarLayout.POSITION.MIDDLE);
        conversation = TIMManager.getInstance().getConversation(info.getType(), info.getId());
        conversation.getLocalMessage(PAGE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("加载消息失败:" + code + "=" + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                List<MessageInfo> shown = new ArrayList<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    shown.add(new MessageInfo(messages.get(i)));
                }
                messageLayout.setMessages(shown);
            }
        });
        markRead();
        if (!listening) {
            listening = true;
            TIMManager.getInstance().addMessageListener(messageListener);
        }
    }

    public void exitChat() {
        if (listening) {
            listening = false;
            TIMManager.getInstance().removeMessageListener(messageListener);
        }
        AudioPlayer.getInstance().stopPlay();
        ConversationManagerKit.getInstance().loadConversation(null);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    private void send(String text) {
        if (conversation == null) {
            return;
        }
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("发送失败:" + code + "=" + desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                messageLayout.addMessage(new MessageInfo(sent));
                ConversationManagerKit.getInstance().loadConversation(null);
            }
        });
    }

    private boolean belongsHere(TIMMessage msg) {
        TIMConversation from = msg.getConversation();
        return chatInfo != null && from != null && from.getType() == chatInfo.getType()
                && TextUtils.equals(from.getPeer(), chatInfo.getId());
    }

    private void markRead() {
        if (conversation == null) {
            return;
        }
        conversation.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                ConversationManagerKit.getInstance().loadConversation(null);
            }
        });
    }
}
