// Stand-in for the Tencent IM UI kit (TUIKit, not available here): one message as the chat list shows it.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class MessageInfo {
    private final TIMMessage timMessage;
    private final String fromUser;
    private final boolean self;
    private final boolean group;
    private final String text;
    private final long msgTime;

    public MessageInfo(TIMMessage message) {
        timMessage = message;
        fromUser = message.getSender();
        self = message.isSelf();
        group = message.getConversation() != null
                && message.getConversation().getType() == TIMConversationType.Group;
        text = describe(message);
        msgTime = message.timestamp();
    }

    /** The text a message shows: its text elements, or a placeholder for other kinds. */
    public static String describe(TIMMessage message) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                sb.append(((TIMTextElem) elem).getText());
            } else if (elem instanceof TIMGroupTipsElem) {
                sb.append("[群通知] ").append(((TIMGroupTipsElem) elem).getGroupName());
            } else {
                // Every other element kind gets this single placeholder, while TUIKit writes a
                // text per kind, such as an image, voice or file label.
                sb.append("[消息]");
            }
        }
        return sb.toString();
    }

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public String getFromUser() {
        return fromUser;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isGroup() {
        return group;
    }

    /** The shown text. */
    public String getExtra() {
        return text;
    }

    /** Seconds. */
    public long getMsgTime() {
        return msgTime;
    }
}
