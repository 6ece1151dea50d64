/*
 * Handles taps on chat messages for ChatActivity. A long press opens the message's pop-up menu,
 * and an avatar tap opens FriendProfileActivity for the sender. For group or own messages, the
 * sender's profile is first fetched through IMManager and stored on the activity's userProfile
 * field, and only then is the contact built from it. For a one-to-one partner, the contact is
 * built at once from the conversation's chatInfo.
 */
package app.listener;

import android.view.View;

import com.ellera.chuangyiyabox.ui.activity.ChatActivity;
import com.ellera.chuangyiyabox.ui.activity.FriendProfileActivity;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import app.callback.ResultCallback;
import app.chat.IMManager;
import app.util.DebugLog;

public class ChatItemClickListener implements MessageLayout.OnItemClickListener {
    public final ChatActivity chatActivity;

    public ChatItemClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
        // The menu gets the list position minus one, so a tap at position 1 passes index 0.
        chatActivity.chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
    }

    @Override
    public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
        // A tap with no message attached does nothing.
        if (messageInfo == null) {
            return;
        }
        DebugLog.debug();
        // In a group, or for one's own avatar, the sender's profile must be fetched first. Only
        // after the fetch succeeds does the profile screen open, using the sender's identifier and
        // nickname.
        if (messageInfo.isGroup() || messageInfo.isSelf()) {
            IMManager.getInstance().getUserProfile(messageInfo.getFromUser(), new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // The cast assumes the fetch returns a TIMUserProfile; the profile is
                            // kept on the activity and read back below for the nickname and
                            // identifier.
                            chatActivity.userProfile = (TIMUserProfile) data;
                            DebugLog.debug();

                            ContactItemBean contactItemBean = new ContactItemBean();
                            contactItemBean.setBlackList(false);
                            contactItemBean.setNickname(chatActivity.userProfile.getNickName());
                            contactItemBean.setFriend(true);
                            // Own messages share this branch, so they are also marked as a group
                            // contact.
                            contactItemBean.setGroup(true);
                            contactItemBean.setId(chatActivity.userProfile.getIdentifier());
                            FriendProfileActivity.start(chatActivity, contactItemBean);
                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    }
            );
        } else {
            // Outside a group, the partner's avatar opens the profile under the conversation's own
            // id and name.
            ContactItemBean contactItemBean = new ContactItemBean();
            contactItemBean.setBlackList(false);
            contactItemBean.setNickname(chatActivity.chatInfo.getChatName());
            contactItemBean.setFriend(true);
            contactItemBean.setGroup(false);
            contactItemBean.setId(chatActivity.chatInfo.getId());
            FriendProfileActivity.start(chatActivity, contactItemBean);
        }
    }
}
