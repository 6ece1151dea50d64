// Stand-in for the Tencent IM UI kit (TUIKit, not available here): creates a group on the IM server from a GroupInfo; the callback gets the new group id.
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupChatManagerKit {
    public static void createGroupChat(final GroupInfo groupInfo, final IUIKitCallBack callback) {
        List<String> memberIds = new ArrayList<>();
        for (GroupMemberInfo member : groupInfo.getMemberDetails()) {
            if (member.getAccount() != null && !memberIds.contains(member.getAccount())) {
                memberIds.add(member.getAccount());
            }
        }
        TIMGroupManager.getInstance().createGroup(groupInfo.getGroupType(), groupInfo.getGroupName(), memberIds,
                groupInfo.getJoinType(), new TIMValueCallBack<String>() {
                    @Override
                    public void onError(int code, String desc) {
                        if (callback != null) {
                            callback.onError("GroupChatManagerKit", code, desc);
                        }
                    }

                    @Override
                    public void onSuccess(String groupId) {
                        groupInfo.setId(groupId);
                        ConversationManagerKit.getInstance().loadConversation(null);
                        if (callback != null) {
                            callback.onSuccess(groupId);
                        }
                    }
                });
    }
}
