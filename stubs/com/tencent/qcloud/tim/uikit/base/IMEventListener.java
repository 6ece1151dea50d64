// Stand-in for the Tencent IM UI kit (TUIKit, not available here): IM events TUIKit hands to the listeners added with TUIKit.addIMEventListener.
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;

import java.util.List;

public class IMEventListener {
    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onConnected() {
    }

    public void onDisconnected(int code, String desc) {
    }

    public void onWifiNeedAuth(String name) {
    }

    public void onRefresh() {
    }

    public void onRefreshConversation(List<TIMConversation> conversations) {
    }

    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
    }

    public void onAddFriends(List<String> identifiers) {
    }

    public void onDelFriends(List<String> identifiers) {
    }

    public void onFriendProfileUpdate(List<TIMSNSChangeInfo> changeInfos) {
    }

    public void onAddFriendReqs(List<TIMFriendPendencyInfo> reqs) {
    }

    public void onNewMessages(List<TIMMessage> msgs) {
    }
}
