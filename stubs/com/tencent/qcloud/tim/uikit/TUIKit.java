// Stand-in for the Tencent IM UI kit (TUIKit, not available here): entry point: keeps the app context, signs in and out through TIMManager and hands the SDK's events to the added IMEventListeners.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMFriendshipListener;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKit {
    private static Context appContext;
    private static TUIKitConfigs configs;
    /** Kept across unInit, so listeners added before a logout hear the next sign-in's events; each one is held once. */
    private static final List<IMEventListener> listeners = new CopyOnWriteArrayList<>();

    /** The one receiver of every SDK event; it passes each on to the kit's parts and to the listeners. */
    private static final SdkEvents SDK_EVENTS = new SdkEvents();

    /**
     * sdkAppID is ignored in this stub, while TUIKit's init uses it to set up the IM SDK. Here
     * init only keeps the application context (or the given context when that is null) and the
     * configs, then attaches the event receiver.
     */
    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TUIKit.configs = configs;
        attach();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        attach();
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError("TUIKit", code, desc);
                }
            }

            @Override
            public void onSuccess() {
                ConversationManagerKit.getInstance().loadConversation(null);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /** Detaches from the SDK and drops the conversation data; the added listeners stay for a later sign-in. */
    public static void unInit() {
        TIMManager manager = TIMManager.getInstance();
        manager.removeMessageListener(SDK_EVENTS);
        manager.setUserStatusListener(null);
        manager.setRefreshListener(null);
        manager.setFriendshipListener(null);
        manager.setConnectionListener(null);
        manager.setGroupEventListener(null);
        ConversationManagerKit.getInstance().reset();
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private static void attach() {
        TIMManager manager = TIMManager.getInstance();
        manager.removeMessageListener(SDK_EVENTS);
        manager.addMessageListener(SDK_EVENTS);
        manager.setUserStatusListener(SDK_EVENTS);
        manager.setRefreshListener(SDK_EVENTS);
        manager.setFriendshipListener(SDK_EVENTS);
        manager.setConnectionListener(SDK_EVENTS);
        manager.setGroupEventListener(SDK_EVENTS);
    }

    private static class SdkEvents implements TIMMessageListener, TIMUserStatusListener, TIMRefreshListener,
            TIMFriendshipListener, TIMConnListener, TIMGroupEventListener {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            ConversationManagerKit.getInstance().loadConversation(null);
            for (IMEventListener l : listeners) {
                l.onNewMessages(msgs);
            }
            return false;
        }

        @Override
        public void onForceOffline() {
            for (IMEventListener l : listeners) {
                l.onForceOffline();
            }
        }

        @Override
        public void onUserSigExpired() {
            for (IMEventListener l : listeners) {
                l.onUserSigExpired();
            }
        }

        @Override
        public void onRefresh() {
            for (IMEventListener l : listeners) {
                l.onRefresh();
            }
        }

        @Override
        public void onRefreshConversation(List<TIMConversation> conversations) {
            ConversationManagerKit.getInstance().loadConversation(null);
            for (IMEventListener l : listeners) {
                l.onRefreshConversation(conversations);
            }
        }

        @Override
        public void onAddFriends(List<String> identifiers) {
            for (IMEventListener l : listeners) {
                l.onAddFriends(identifiers);
            }
        }

        @Override
        public void onDelFriends(List<String> identifiers) {
            for (IMEventListener l : listeners) {
                l.onDelFriends(identifiers);
            }
        }

        @Override
        public void onFriendProfileUpdate(List<TIMSNSChangeInfo> changeInfos) {
            for (IMEventListener l : listeners) {
                l.onFriendProfileUpdate(changeInfos);
            }
        }

        @Override
        public void onAddFriendReqs(List<TIMFriendPendencyInfo> reqs) {
            for (IMEventListener l : listeners) {
                l.onAddFriendReqs(reqs);
            }
        }

        @Override
        public void onConnected() {
            for (IMEventListener l : listeners) {
                l.onConnected();
            }
        }

        @Override
        public void onDisconnected(int code, String desc) {
            for (IMEventListener l : listeners) {
                l.onDisconnected(code, desc);
            }
        }

        @Override
        public void onWifiNeedAuth(String name) {
            for (IMEventListener l : listeners) {
                l.onWifiNeedAuth(name);
            }
        }

        @Override
        public void onGroupTipsEvent(TIMGroupTipsElem elem) {
            ConversationManagerKit.getInstance().loadConversation(null);
            for (IMEventListener l : listeners) {
                l.onGroupTipsEvent(elem);
            }
        }
    }
}
