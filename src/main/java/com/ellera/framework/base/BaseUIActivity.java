/*
 * Extends BaseActivity with status bar styling and IM session helpers. onCreate picks a status bar
 * mode by platform version and ROM, falling back to a translucent dark status bar color when none
 * applies. initIM logs in with the uid and signature saved in PluginManager preferences if no IM
 * user is logged in. It then adds a shared static listener to TUIKit that logs IM events and posts
 * logout, conversation refresh and friend changes as MessageEvent on the default EventBus.
 * logoutIM logs out and uninitializes only when a user is logged in.
 */
package com.ellera.framework.base;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.chat.IMManager;
import app.util.DebugLog;
import app.util.PluginManager;
import app.common.framework.core.StatusBarCompat;
import app.common.framework.event.EventBusUtils;
import org.greenrobot.eventbus.EventBus;
import app.event.MessageEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseUIActivity extends BaseActivity {
    public Map<String, Object> customMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.setupStatusBar(this);
        // 0 表示未能设置状态栏模式，需要改用半透明状态栏颜色
        int statusCode = 1;
        // Android M and up uses mode 3. Below M but at KitKat or later, MIUI gets mode 0 and Flyme
        // gets mode 1. Any other ROM, and anything before KitKat, sets statusCode to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                EventBusUtils.setStatusBarMode(this, 3, true);
            } else if (EventBusUtils.isRom("MIUI")) {
                EventBusUtils.setStatusBarMode(this, 0, true);
            } else if (EventBusUtils.isRom("FLYME")) {
                EventBusUtils.setStatusBarMode(this, 1, true);
            } else {
                statusCode = 0;
            }
        } else {
            statusCode = 0;
        }
        if (statusCode == 0) {
            // Lollipop and up set the bar color directly. KitKat lacks that call, so a
            // StatusBarCompat tint view is shown and colored instead. Below KitKat neither branch
            // runs and the bar is left alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(0x55000000);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                EventBusUtils.setupStatusBar(this);
                StatusBarCompat tintManager = new StatusBarCompat(this);
                // Both steps depend on enabled, so with no tint view available nothing is shown or
                // colored.
                if (tintManager.enabled) {
                    tintManager.statusBarTintView.setVisibility(View.VISIBLE);
                }
                if (tintManager.enabled) {
                    tintManager.statusBarTintView.setBackgroundColor(0x55000000);
                }

            }
        }
    }

    //region 腾讯IM

    public void initIM() {
        // A saved uid is required for login, but imSign is passed as read, with no check of its
        // own.
        String uid = PluginManager.getInstance().preferences.getString("uid", "");
        String imSign = PluginManager.getInstance().preferences.getString("imSign", "");
        // Login is tried only when no IM user is logged in, so repeated calls in one session do
        // not log in twice.
        if (IMManager.getInstance().getLoginUser() == null) {
            if (!TextUtils.isEmpty(uid)) {
                DebugLog.log();
                IMManager.getInstance().login(uid, imSign);
            }
        }

        // The listener is added on every call, whether or not the login branch ran.
        TUIKit.addIMEventListener(imEventListener);
    }

    public void logoutIM() {
        // TextUtils.isEmpty treats both null and empty as no session, and then neither logout nor
        // unInit runs.
        if (!TextUtils.isEmpty(IMManager.getInstance().getLoginUser())) {
            IMManager.getInstance().logout();
            IMManager.getInstance().unInit();
        }
    }

    /**
     * Static, so every activity that calls initIM shares one listener object. It holds no activity
     * reference and reports only through EventBus posts and toasts.
     */
    public static IMEventListener imEventListener = new IMEventListener() {

        @Override
        public void onNewMessages(List<TIMMessage> msgs) {
            super.onNewMessages(msgs);
            DebugLog.log();
        }

        @Override
        public void onForceOffline() {
            super.onForceOffline();
            DebugLog.log();
            ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
            // Forced offline and an expired signature both end in the same "logout" event after a
            // long toast; any MessageEvent subscriber can act on it.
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
        public void onDisconnected(int code, String desc) {
            super.onDisconnected(code, desc);
            DebugLog.log();
        }

        @Override
        public void onWifiNeedAuth(String name) {
            super.onWifiNeedAuth(name);
        }

        @Override
        public void onRefreshConversation(List<TIMConversation> conversations) {
            super.onRefreshConversation(conversations);
            DebugLog.log();
            // Each change gets its own type string so subscribers can switch on it. Subscribers
            // declared with ThreadMode.MAIN, such as the base classes' onMessageEvent, receive it
            // on the main thread whatever thread posted it.
            EventBus.getDefault().post(new MessageEvent("imRefreshConversation"));
        }

        @Override
        public void onGroupTipsEvent(TIMGroupTipsElem elem) {
            super.onGroupTipsEvent(elem);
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
            EventBus.getDefault().post(new MessageEvent("IM_AddFriendReqs"));
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
            DebugLog.log();
        }
    };

    //endregion

}
