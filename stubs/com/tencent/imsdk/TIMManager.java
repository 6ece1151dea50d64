// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): sign-in, conversations and the process's listeners.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Any non-empty identifier and signature signs in (the user is created if new); then onConnected and onRefresh. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            cb.onError(TIMServer.ERR_INVALID_PARAMETERS, "identifier and userSig must not be empty");
            return;
        }
        synchronized (TIMServer.LOCK) {
            TIMServer.user(identifier, true);
            TIMServer.device = identifier;
            TIMServer.fire(identifier, () -> {
                TIMConnListener l = TIMServer.connListener;
                if (l != null) l.onConnected();
            });
            TIMServer.fire(identifier, () -> {
                TIMRefreshListener l = TIMServer.refreshListener;
                if (l != null) l.onRefresh();
            });
        }
        cb.onSuccess();
        TIMServer.flush();
    }

    /** Signs out (succeeds also when nobody is signed in). */
    public void logout(TIMCallBack cb) {
        synchronized (TIMServer.LOCK) {
            TIMServer.device = null;
        }
        if (cb != null) cb.onSuccess();
    }

    /** The signed-in user, or null. */
    public String getLoginUser() {
        synchronized (TIMServer.LOCK) {
            return TIMServer.me();
        }
    }

    /** The login user's conversation with peer; it is kept (and listed) from now on. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (TIMServer.LOCK) {
            String me = TIMServer.me();
            if (peer != null && !peer.isEmpty()) TIMServer.conv(me, type, peer, true);
            return new TIMConversation(me, type, peer);
        }
    }

    /** Deletes the login user's conversation and its messages; false when signed out. */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        boolean ok;
        synchronized (TIMServer.LOCK) {
            String me = TIMServer.me();
            TIMServer.User u = TIMServer.user(me, false);
            ok = u != null;
            if (ok && u.convs.remove(TIMServer.key(type, peer)) != null) TIMServer.fireRefresh(me, type, peer);
        }
        TIMServer.flush();
        return ok;
    }

    /** The login user's conversations: pinned first, then by latest activity (empty when signed out). */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> out = new ArrayList<>();
        synchronized (TIMServer.LOCK) {
            String me = TIMServer.me();
            TIMServer.User u = TIMServer.user(me, false);
            if (u == null) return out;
            List<TIMServer.Conv> convs = new ArrayList<>(u.convs.values());
            convs.sort((a, b) -> a.top != b.top ? (a.top ? -1 : 1) : Long.compare(b.activity, a.activity));
            for (TIMServer.Conv c : convs) out.add(new TIMConversation(me, c.type, c.peer));
        }
        return out;
    }

    public void addMessageListener(TIMMessageListener l) {
        if (l != null && !TIMServer.messageListeners.contains(l)) TIMServer.messageListeners.add(l);
    }

    public void removeMessageListener(TIMMessageListener l) {
        TIMServer.messageListeners.remove(l);
    }

    public void setUserStatusListener(TIMUserStatusListener l) {
        TIMServer.statusListener = l;
    }

    public void setRefreshListener(TIMRefreshListener l) {
        TIMServer.refreshListener = l;
    }

    public void setFriendshipListener(TIMFriendshipListener l) {
        TIMServer.friendshipListener = l;
    }

    public void setConnectionListener(TIMConnListener l) {
        TIMServer.connListener = l;
    }

    public void setGroupEventListener(TIMGroupEventListener l) {
        TIMServer.groupListener = l;
    }
}
