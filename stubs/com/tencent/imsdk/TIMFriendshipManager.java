// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): friends, blacklist, add-friend requests and profiles.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMCheckFriendResult;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendCheckInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    private static <T> void answer(TIMValueCallBack<T> cb, T value, int err, String desc) {
        if (cb == null) return;
        if (err == 0) cb.onSuccess(value);
        else cb.onError(err, desc);
    }

    /** The login user's friends, in the order they were added. */
    public void getFriendList(TIMValueCallBack<List<TIMFriend>> cb) {
        friends(cb, false);
    }

    /** The login user's blacklist. */
    public void getBlackList(TIMValueCallBack<List<TIMFriend>> cb) {
        friends(cb, true);
    }

    private void friends(TIMValueCallBack<List<TIMFriend>> cb, boolean black) {
        List<TIMFriend> out = null;
        synchronized (TIMServer.LOCK) {
            TIMServer.User u = TIMServer.user(TIMServer.me(), false);
            if (u != null) {
                out = new ArrayList<>();
                for (String id : black ? u.blackList : u.friends) out.add(new TIMFriend(id, TIMServer.users.get(id).profile()));
            }
        }
        answer(cb, out, out == null ? TIMServer.ERR_NOT_LOGGED_IN : 0, "not logged in");
    }

    /**
     * Result code 0: friends both ways now (the target allows anyone, already was a friend, or has a standing
     * request to the login user); 30539: a request now waits on the target's side; 30516: the target denies all;
     * 30525: the target has the login user on its blacklist. onError for sign-out, an unknown target or oneself.
     */
    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> cb) {
        int err = 0, code = 0;
        String desc = null;
        String target = request == null ? null : request.getIdentifier();
        synchronized (TIMServer.LOCK) {
            String me = TIMServer.me();
            TIMServer.User u = TIMServer.user(me, false), t = TIMServer.user(target, false);
            if (u == null) {
                err = TIMServer.ERR_NOT_LOGGED_IN;
                desc = "not logged in";
            } else if (t == null) {
                err = TIMServer.ERR_NOT_FOUND;
                desc = "no such user: " + target;
            } else if (t == u) {
                err = TIMServer.ERR_INVALID_PARAMETERS;
                desc = "cannot add oneself";
            } else if (t.blackList.contains(me)) {
                code = TIMServer.ADD_FRIEND_BLOCKED;
            } else {
                boolean standing = false;
                for (TIMServer.Pendency p : TIMServer.pendencies) {
                    if (p.from.equals(target) && p.to.equals(me) && !p.goneForFrom) standing = true;
                }
                if (u.friends.contains(target) || standing || TIMServer.ALLOW_ANY.equals(t.allowType)) {
                    TIMServer.makeFriends(me, target);
                } else if (TIMServer.DENY_ANY.equals(t.allowType)) {
                    code = TIMServer.ADD_FRIEND_DENIED;
                } else {
                    TIMServer.Pendency p = null;
                    for (TIMServer.Pendency q : TIMServer.pendencies) if (q.from.equals(me) && q.to.equals(target)) p = q;
                    if (p == null) {
                        p = new TIMServer.Pendency(me, target);
                        TIMServer.pendencies.add(p);
                    }
                    p.wording = request.getAddWording();
                    p.source = request.getAddSource();
                    p.time = TIMServer.now();
                    p.seq = ++TIMServer.seq;
                    p.goneForFrom = false;
                    p.goneForTo = false;
                    TIMServer.fireAddFriendReq(target, new TIMFriendPendencyInfo(me, p.time, p.wording));
                    code = TIMServer.ADD_FRIEND_PENDING;
                }
            }
        }
        answer(cb, new TIMFriendResult(target, code, code == 0 ? "OK" : "code " + code), err, desc);
        TIMServer.flush();
    }

    /** Check type 1: result 1 if the login user has them, else 0; type 2: 0 none, 1 I have them, 2 they have me, 3 both. */
    public void checkFriends(TIMFriendCheckInfo info, TIMValueCallBack<List<TIMCheckFriendResult>> cb) {
        List<TIMCheckFriendResult> out = null;
        synchronized (TIMServer.LOCK) {
            String me = TIMServer.me();
            TIMServer.User u = TIMServer.user(me, false);
            if (u != null) {
                out = new ArrayList<>();
                for (String id : info.getUsers()) {
                    TIMServer.User o = TIMServer.user(id, false);
                    int type = u.friends.contains(id) ? 1 : 0;
                    if (info.getCheckType() != 1 && o != null && o.friends.contains(me)) type += 2;
                    out.add(new TIMCheckFriendResult(id, type));
                }
            }
        }
        answer(cb, out, out == null ? TIMServer.ERR_NOT_LOGGED_IN : 0, "not logged in");
    }

    /**
     * Requests newest first: type 1 those to the login user, 2 the login user's own, 3 both (identifier = the other
     * user). unreadCnt counts requests to the login user newer than the last pendencyReport.
     */
    public void getPendencyList(TIMFriendPendencyRequest request, TIMValueCallBack<TIMFriendPendencyResponse> cb) {
        TIMFriendPendencyResponse out = null;
        synchronized (TIMServer.LOCK) {
            String me = TIMServer.me();
            TIMServer.User u = TIMServer.user(me, false);
            if (u != null) {
                int type = request.getTimPendencyGetType();
                List<TIMServer.Pendency> sel = new ArrayList<>();
                long unread = 0;
                for (TIMServer.Pendency p : TIMServer.pendencies) {
                    boolean in = p.to.equals(me) && !p.goneForTo, outgoing = p.from.equals(me) && !p.goneForFrom;
                    if (in && p.time > u.pendencyReadUpTo) unread++;
                    if ((in && type != 2) || (outgoing && type != 1)) sel.add(p);
                }
                sel.sort((a, b) -> Long.compare(b.seq, a.seq));
                List<TIMFriendPendencyInfo> items = new ArrayList<>();
                int limit = request.getNumPerPage();
                for (int i = (int) Math.max(0, request.getSeq()); i < sel.size() && (limit <= 0 || items.size() < limit); i++) {
                    TIMServer.Pendency p = sel.get(i);
                    items.add(new TIMFriendPendencyInfo(p.to.equals(me) ? p.from : p.to, p.time, p.wording));
                }
                out = new TIMFriendPendencyResponse(items, unread);
            }
        }
        answer(cb, out, out == null ? TIMServer.ERR_NOT_LOGGED_IN : 0, "not logged in");
    }

    /** Marks the login user's incoming requests up to timestamp (seconds) as read. */
    public void pendencyReport(long timestamp, TIMCallBack cb) {
        boolean ok;
        synchronized (TIMServer.LOCK) {
            TIMServer.User u = TIMServer.user(TIMServer.me(), false);
            ok = u != null;
            if (ok) u.pendencyReadUpTo = Math.max(u.pendencyReadUpTo, timestamp);
        }
        if (cb == null) return;
        if (ok) cb.onSuccess();
        else cb.onError(TIMServer.ERR_NOT_LOGGED_IN, "not logged in");
    }

    /**
     * Type 1 removes requests from those users to the login user from its list (their own request still stands),
     * 2 withdraws the login user's requests to them, 3 both. Result code 0 per user, or ERR_NOT_FOUND.
     */
    public void deletePendency(int type, List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        List<TIMFriendResult> out = null;
        synchronized (TIMServer.LOCK) {
            String me = TIMServer.me();
            if (TIMServer.user(me, false) != null) {
                out = new ArrayList<>();
                for (String id : identifiers) {
                    boolean found = false;
                    for (Iterator<TIMServer.Pendency> it = TIMServer.pendencies.iterator(); it.hasNext(); ) {
                        TIMServer.Pendency p = it.next();
                        if (type != 2 && p.from.equals(id) && p.to.equals(me) && !p.goneForTo) {
                            p.goneForTo = true;
                            found = true;
                        }
                        if (type != 1 && p.from.equals(me) && p.to.equals(id) && !p.goneForFrom) {
                            p.goneForFrom = true;
                            found = true;
                        }
                        if (p.goneForFrom && p.goneForTo) it.remove();
                    }
                    out.add(found ? new TIMFriendResult(id, 0, "OK")
                            : new TIMFriendResult(id, TIMServer.ERR_NOT_FOUND, "no such pendency"));
                }
            }
        }
        answer(cb, out, out == null ? TIMServer.ERR_NOT_LOGGED_IN : 0, "not logged in");
    }

    /** Profiles in the order asked; onError if one of the users does not exist. */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> out = new ArrayList<>();
        int err = 0;
        String desc = null;
        synchronized (TIMServer.LOCK) {
            if (TIMServer.user(TIMServer.me(), false) == null) {
                err = TIMServer.ERR_NOT_LOGGED_IN;
                desc = "not logged in";
            } else {
                for (String id : identifiers) {
                    TIMServer.User o = TIMServer.user(id, false);
                    if (o == null) {
                        err = TIMServer.ERR_NOT_FOUND;
                        desc = "no such user: " + id;
                        break;
                    }
                    out.add(o.profile());
                }
            }
        }
        answer(cb, out, err, desc);
    }
}
