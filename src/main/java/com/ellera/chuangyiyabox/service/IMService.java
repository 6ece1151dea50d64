/*
 * Background service that logs the stored user into the IM SDK when no one is logged in. It then
 * registers a shared listener that turns SDK callbacks into EventBus MessageEvents for the rest of
 * the app. A forced offline and an expired signature both show a toast and post a "logout" event,
 * while friend requests, additions, deletions and profile changes each post their own event type.
 * Destroying the service logs out and uninitializes the IM manager when a user is logged in.
 */
package com.ellera.chuangyiyabox.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import app.event.MessageEvent;
import app.chat.IMManager;
import app.util.DebugLog;
import app.util.PluginManager;

import java.util.List;

public class IMService extends Service {

    /**
     * Static, so every service instance registers this same object; subscribers receive only an
     * event type string, and the SDK payload lists are not forwarded.
     */
    public static IMEventListener imEventListener = new IMEventListener() {
        @Override
        public void onConnected() {
            super.onConnected();
            DebugLog.trace();
        }
        @Override
        public void onDisconnected(int code, String desc) {
            super.onDisconnected(code, desc);
            DebugLog.trace();
        }

        @Override
        public void onForceOffline() {
            super.onForceOffline();
            DebugLog.trace();
            // Shows a long toast saying the account signed in on another device, then asks
            // subscribers to log out.
            ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
            EventBus.getDefault().post(new MessageEvent("logout"));
        }

        @Override
        public void onAddFriendReqs(List<TIMFriendPendencyInfo> reqs) {
            super.onAddFriendReqs(reqs);
            DebugLog.trace();
            EventBus.getDefault().post(new MessageEvent("IM_AddFriendReqs"));
        }

        @Override
        public void onAddFriends(List<String> identifiers) {
            super.onAddFriends(identifiers);
            DebugLog.trace();
            EventBus.getDefault().post(new MessageEvent("IM_AddFriends"));
        }

        @Override
        public void onDelFriends(List<String> identifiers) {
            super.onDelFriends(identifiers);
            DebugLog.trace();
            EventBus.getDefault().post(new MessageEvent("IM_DelFriends"));
        }

        @Override
        public void onFriendProfileUpdate(List<TIMSNSChangeInfo> changeInfos) {
            super.onFriendProfileUpdate(changeInfos);
            DebugLog.trace();
            EventBus.getDefault().post(new MessageEvent("IM_FriendProfileUpdate"));
        }

        @Override
        public void onWifiNeedAuth(String name) {
            super.onWifiNeedAuth(name);
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            DebugLog.trace();
            // The login ticket has expired, so the user is told to sign in again and the same
            // logout event is posted.
            ToastUtil.toastLongMessage("您的登录帐号票据过期了，请重新登录！");
            EventBus.getDefault().post(new MessageEvent("logout"));
        }

        @Override
        public void onGroupTipsEvent(TIMGroupTipsElem elem) {
            super.onGroupTipsEvent(elem);
            DebugLog.trace();
        }

        @Override
        public void onRefreshConversation(List<TIMConversation> conversations) {
            super.onRefreshConversation(conversations);
            DebugLog.trace();
        }

        @Override
        public void onNewMessages(List<TIMMessage> msgs) {
            super.onNewMessages(msgs);
            DebugLog.trace();
        }
    };
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.trace();
        // Missing preferences default to empty strings, and an empty uid skips the login below.
        String uid = PluginManager.getInstance().preferences.getString("uid","");
        String imSign = PluginManager.getInstance().preferences.getString("imSign","");
        if (IMManager.getInstance().getLoginUser() == null && !TextUtils.isEmpty(uid))
        {
            DebugLog.trace();
            IMManager.getInstance().login(uid,imSign);
        }
        // Registered after the login attempt, on every creation of the service.
        TUIKit.addIMEventListener(imEventListener);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed, which runs onCreate
        // again and retries login from the stored credentials.
        return Service.START_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the IM session only when a login user is present; otherwise destroying the
        // service does nothing here.
        if (!TextUtils.isEmpty(IMManager.getInstance().getLoginUser()))
        {
            IMManager.getInstance().logout();
            IMManager.getInstance().unInit();
        }
        DebugLog.trace();
    }
}
