/*
 * Flutter-side counterpart of BaseUIActivity. It adds nothing to BaseFlutterActivity's onCreate
 * and holds a private static IM event listener that maps IM callbacks to EventBus posts the same
 * way. Forced offline and an expired login signature each show a long toast and post a "logout"
 * MessageEvent. Conversation refreshes and the four friend-relation callbacks post their own event
 * types, and the rest only log.
 */
package com.ellera.framework.base;

import android.os.Bundle;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.util.DebugLog;
import org.greenrobot.eventbus.EventBus;
import app.event.MessageEvent;

import java.util.List;

public class BaseUIFlutterActivity extends BaseFlutterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only calls super, so the status bar setup, ActivityStack entry and EventBus registration
        // all come from BaseFlutterActivity.
        super.onCreate(savedInstanceState);
    }

    //region 腾讯IM

    private static IMEventListener imEventListener = new IMEventListener() {
        // Every override calls super first, so IMEventListener's own handling runs before the
        // logging and posting here.
        @Override
        public void onNewMessages(List<TIMMessage> timMessages) {
            super.onNewMessages(timMessages);
            DebugLog.log();
        }

        @Override
        public void onForceOffline() {
            super.onForceOffline();
            DebugLog.log();
            ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
            // Subscribers tell events apart only by this string, so it must match what they
            // compare event.type against.
            EventBus.getDefault().post(new MessageEvent("logout"));
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            DebugLog.log();
            ToastUtil.toastLongMessage("您的登录帐号票据过期了，请重新登录！");
            EventBus.getDefault().post(new MessageEvent("logout"));
        }

        @Override
        public void onConnected() {
            super.onConnected();
            DebugLog.log();
        }

        @Override
        public void onDisconnected(int code, String s) {
            super.onDisconnected(code, s);
            DebugLog.log();
        }

        @Override
        public void onWifiNeedAuth(String s) {
            // Only delegates to super; a network that needs sign-in produces no log and no event.
            super.onWifiNeedAuth(s);
        }

        @Override
        public void onRefreshConversation(List<TIMConversation> conversations) {
            super.onRefreshConversation(conversations);
            DebugLog.log();
            // Uses the same type string as BaseUIActivity's listener, so one subscriber handles
            // refreshes from either listener.
            EventBus.getDefault().post(new MessageEvent("imRefreshConversation"));
        }

        @Override
        public void onGroupTipsEvent(TIMGroupTipsElem elem) {
            super.onGroupTipsEvent(elem);
            DebugLog.log();
        }

        //region 好友关系

        @Override
        public void onRefresh() {
            // A friend-list refresh is only logged, unlike the add, delete, profile and request
            // callbacks below, which each post an event.
            super.onRefresh();
            DebugLog.log();
        }

        @Override
        public void onAddFriends(List<String> users) {
            super.onAddFriends(users);
            DebugLog.log();
            EventBus.getDefault().post(new MessageEvent("IM_AddFriends"));
        }

        @Override
        public void onDelFriends(List<String> identifiers) {
            super.onDelFriends(identifiers);
            DebugLog.log();
            EventBus.getDefault().post(new MessageEvent("IM_DelFriends"));
        }

        @Override
        public void onFriendProfileUpdate(List<TIMSNSChangeInfo> changeInfos) {
            super.onFriendProfileUpdate(changeInfos);
            DebugLog.log();
            EventBus.getDefault().post(new MessageEvent("IM_FriendProfileUpdate"));
        }

        @Override
        public void onAddFriendReqs(List<TIMFriendPendencyInfo> reqs) {
            super.onAddFriendReqs(reqs);
            DebugLog.log();
            // Posts only a type string; the pending request details in reqs are not carried in the
            // event.
            EventBus.getDefault().post(new MessageEvent("IM_AddFriendReqs"));
        }

        //endregion
    };

    //endregion

}
