// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): the one in-memory server of the process, and the test-facing hooks.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds users (profile, friends, blacklist, conversations), add-friend requests ("pendencies") and groups.
 * The "device" user is the one signed in through TIMManager.login; asUser runs code as another user.
 * Listener events go to this process's listeners only when they concern the device user; events raised
 * inside asUser are delivered after it returns. Everything is synchronous.
 */
public final class TIMServer {
    /** Allow types of a user's profile (who may add them as a friend). */
    public static final String ALLOW_ANY = "AllowType_Type_AllowAny";
    public static final String NEED_CONFIRM = "AllowType_Type_NeedConfirm";
    public static final String DENY_ANY = "AllowType_Type_DenyAny";

    /** onError codes of this stand-in. */
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_NOT_FOUND = 6023;
    public static final int ERR_NOT_ALLOWED = 6024;

    /** addFriend result codes (as FriendAddCallback reads them; 30525 is this stand-in's "target blacklisted you"). */
    public static final int ADD_FRIEND_DONE = 0;
    public static final int ADD_FRIEND_PENDING = 30539;
    public static final int ADD_FRIEND_DENIED = 30516;
    public static final int ADD_FRIEND_BLOCKED = 30525;

    private TIMServer() {
    }

    static final class User {
        final String id;
        String nickName = "", faceUrl = "", allowType = NEED_CONFIRM;
        final LinkedHashSet<String> friends = new LinkedHashSet<>();
        final LinkedHashSet<String> blackList = new LinkedHashSet<>();
        final Map<String, Conv> convs = new LinkedHashMap<>();
        long pendencyReadUpTo;

        User(String id) {
            this.id = id;
        }

        TIMUserProfile profile() {
            return new TIMUserProfile(id, nickName, faceUrl, allowType);
        }
    }

    static final class Conv {
        final TIMConversationType type;
        final String peer;
        final List<TIMMessage> msgs = new ArrayList<>();
        boolean top;
        long activity;

        Conv(TIMConversationType type, String peer) {
            this.type = type;
            this.peer = peer;
        }
    }

    static final class Pendency {
        final String from, to;
        String wording, source;
        long time, seq;
        boolean goneForFrom, goneForTo;

        Pendency(String from, String to) {
            this.from = from;
            this.to = to;
        }
    }

    static final class Group {
        final String id, name, type, owner;
        final int joinType;
        final List<String> members = new ArrayList<>();

        Group(String id, String name, String type, String owner, int joinType) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.owner = owner;
            this.joinType = joinType;
        }
    }

    static final Object LOCK = new Object();
    static final Map<String, User> users = new LinkedHashMap<>();
    static final List<Pendency> pendencies = new ArrayList<>();
    static final Map<String, Group> groups = new LinkedHashMap<>();
    static long seq;
    static int groupCount;
    static long fixedTime;
    static String device, acting;
    private static final List<Runnable> events = new ArrayList<>();

    // The process's listeners (set through TIMManager); reset() keeps them.
    static final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    static volatile TIMUserStatusListener statusListener;
    static volatile TIMRefreshListener refreshListener;
    static volatile TIMFriendshipListener friendshipListener;
    static volatile TIMConnListener connListener;
    static volatile TIMGroupEventListener groupListener;

    // ---------------------------------------------------------------- test-facing hooks

    /** Empties the server and signs out; the listeners stay registered. */
    public static void reset() {
        synchronized (LOCK) {
            users.clear();
            pendencies.clear();
            groups.clear();
            seq = 0;
            groupCount = 0;
            fixedTime = 0;
            device = null;
            acting = null;
            events.clear();
        }
    }

    /**
     * Creates the user if missing and sets the given profile fields (null leaves a field as it is;
     * new users start with "" names and NEED_CONFIRM). A changed name or face of a friend of the signed-in
     * user raises onFriendProfileUpdate.
     */
    public static void ensureUser(String id, String nickName, String faceUrl, String allowType) {
        synchronized (LOCK) {
            User u = user(id, true);
            boolean changed = (nickName != null && !nickName.equals(u.nickName)) || (faceUrl != null && !faceUrl.equals(u.faceUrl));
            if (nickName != null) u.nickName = nickName;
            if (faceUrl != null) u.faceUrl = faceUrl;
            if (allowType != null) u.allowType = allowType;
            User d = device == null ? null : users.get(device);
            if (changed && d != null && d.friends.contains(id)) {
                final List<TIMSNSChangeInfo> infos = Collections.singletonList(new TIMSNSChangeInfo(id, u.nickName));
                fire(device, () -> {
                    TIMFriendshipListener l = friendshipListener;
                    if (l != null) l.onFriendProfileUpdate(infos);
                });
            }
        }
        flush();
    }

    /** owner puts target on its blacklist and drops target from its friends (target keeps owner). */
    public static void addToBlackList(String owner, String target) {
        synchronized (LOCK) {
            User o = user(owner, true);
            user(target, true);
            o.blackList.add(target);
            if (o.friends.remove(target)) {
                final List<String> ids = Collections.singletonList(target);
                fire(owner, () -> {
                    TIMFriendshipListener l = friendshipListener;
                    if (l != null) l.onDelFriends(ids);
                });
            }
        }
        flush();
    }

    /** Runs r with id (created if missing) as the login user of every API call, then restores the previous one. */
    public static void asUser(String id, Runnable r) {
        String prev;
        synchronized (LOCK) {
            user(id, true);
            prev = acting;
            acting = id;
        }
        try {
            r.run();
        } finally {
            synchronized (LOCK) {
                acting = prev;
            }
            flush();
        }
    }

    /** The signed-in user is signed in elsewhere: signs out and calls onForceOffline. */
    public static void forceOffline() {
        userStatus(true);
    }

    /** The signed-in user's signature expired: signs out and calls onUserSigExpired. */
    public static void sigExpired() {
        userStatus(false);
    }

    /** Fixes the server clock (seconds since the epoch); 0 goes back to the system clock. */
    public static void setTime(long seconds) {
        synchronized (LOCK) {
            fixedTime = seconds;
        }
    }

    // ---------------------------------------------------------------- internals

    private static void userStatus(final boolean offline) {
        synchronized (LOCK) {
            if (device == null) return;
            fire(device, () -> {
                TIMUserStatusListener l = statusListener;
                if (l == null) return;
                if (offline) l.onForceOffline();
                else l.onUserSigExpired();
            });
            device = null;
        }
        flush();
    }

    static long now() {
        return fixedTime != 0 ? fixedTime : System.currentTimeMillis() / 1000;
    }

    /** The user every API call acts as (null when signed out). */
    static String me() {
        return acting != null ? acting : device;
    }

    static User user(String id, boolean create) {
        if (id == null || id.isEmpty()) return null;
        User u = users.get(id);
        if (u == null && create) {
            u = new User(id);
            users.put(id, u);
        }
        return u;
    }

    static String key(TIMConversationType type, String peer) {
        return type + "/" + peer;
    }

    static Conv conv(String owner, TIMConversationType type, String peer, boolean create) {
        User u = user(owner, false);
        if (u == null || peer == null || type == null) return null;
        Conv c = u.convs.get(key(type, peer));
        if (c == null && create) {
            c = new Conv(type, peer);
            c.activity = ++seq;
            u.convs.put(key(type, peer), c);
        }
        return c;
    }

    /** Queues an event for recipient when recipient is the signed-in user (call inside LOCK). */
    static void fire(String recipient, Runnable event) {
        if (recipient != null && recipient.equals(device)) events.add(event);
    }

    static void fireRefresh(String owner, TIMConversationType type, String peer) {
        final List<TIMConversation> list = Collections.singletonList(new TIMConversation(owner, type, peer));
        fire(owner, () -> {
            TIMRefreshListener l = refreshListener;
            if (l != null) l.onRefreshConversation(list);
        });
    }

    static void fireAddFriendReq(String to, final TIMFriendPendencyInfo info) {
        fire(to, () -> {
            TIMFriendshipListener l = friendshipListener;
            if (l != null) l.onAddFriendReqs(Collections.singletonList(info));
        });
    }

    /** Runs the queued events unless some code is acting as another user (call outside LOCK). */
    static void flush() {
        while (true) {
            Runnable r;
            synchronized (LOCK) {
                if (acting != null || events.isEmpty()) return;
                r = events.remove(0);
            }
            r.run();
        }
    }

    /** Makes a and b friends both ways and clears the requests between them. */
    static void makeFriends(String a, String b) {
        pendencies.removeIf(p -> (p.from.equals(a) && p.to.equals(b)) || (p.from.equals(b) && p.to.equals(a)));
        for (String[] pair : new String[][]{{a, b}, {b, a}}) {
            if (users.get(pair[0]).friends.add(pair[1])) {
                final List<String> ids = Collections.singletonList(pair[1]);
                fire(pair[0], () -> {
                    TIMFriendshipListener l = friendshipListener;
                    if (l != null) l.onAddFriends(ids);
                });
            }
        }
    }

    static List<String> groupsOf(String id) {
        List<String> out = new ArrayList<>();
        for (Group g : groups.values()) if (g.members.contains(id)) out.add(g.id);
        return out;
    }
}
