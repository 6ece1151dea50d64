// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): a handle on one conversation of one user.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Bound to the user that was signed in (or acted as) when the handle was made. */
public class TIMConversation {
    final String owner;
    final TIMConversationType type;
    final String peer;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The group's name for a group conversation, "" otherwise. */
    public String getGroupName() {
        synchronized (TIMServer.LOCK) {
            TIMServer.Group g = type == TIMConversationType.Group ? TIMServer.groups.get(peer) : null;
            return g == null ? "" : g.name;
        }
    }

    /**
     * Stores msg as sent by the holder and gives every other party (the C2C peer, or the group's members) its
     * own unread copy; they get onNewMessages and onRefreshConversation.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        int err = 0;
        String desc = null;
        synchronized (TIMServer.LOCK) {
            List<String> to = new ArrayList<>();
            if (owner == null || TIMServer.user(owner, false) == null) {
                err = TIMServer.ERR_NOT_LOGGED_IN;
                desc = "not logged in";
            } else if (msg == null || msg.elems.isEmpty() || msg.convType != null) {
                err = TIMServer.ERR_INVALID_PARAMETERS;
                desc = "empty or already sent message";
            } else if (type == TIMConversationType.C2C) {
                if (TIMServer.user(peer, false) == null) {
                    err = TIMServer.ERR_NOT_FOUND;
                    desc = "no such user: " + peer;
                } else if (!peer.equals(owner)) {
                    to.add(peer);
                }
            } else {
                TIMServer.Group g = TIMServer.groups.get(peer);
                if (g == null) {
                    err = TIMServer.ERR_NOT_FOUND;
                    desc = "no such group: " + peer;
                } else if (!g.members.contains(owner)) {
                    err = TIMServer.ERR_NOT_ALLOWED;
                    desc = "not a member of " + peer;
                } else {
                    for (String m : g.members) if (!m.equals(owner)) to.add(m);
                }
            }
            if (err == 0) {
                long seq = ++TIMServer.seq;
                msg.seq = seq;
                msg.msgId = "msg" + seq;
                msg.time = TIMServer.now();
                msg.sender = owner;
                msg.owner = owner;
                msg.peer = peer;
                msg.convType = type;
                msg.read = true;
                TIMServer.Conv mine = TIMServer.conv(owner, type, peer, true);
                mine.msgs.add(msg);
                mine.activity = seq;
                TIMServer.fireRefresh(owner, type, peer);
                for (String r : to) {
                    String rPeer = type == TIMConversationType.C2C ? owner : peer;
                    final TIMMessage copy = msg.copyFor(r, rPeer);
                    TIMServer.Conv c = TIMServer.conv(r, type, rPeer, true);
                    c.msgs.add(copy);
                    c.activity = seq;
                    TIMServer.fire(r, () -> {
                        List<TIMMessage> list = new ArrayList<>();
                        list.add(copy);
                        for (TIMMessageListener l : TIMServer.messageListeners) l.onNewMessages(list);
                    });
                    TIMServer.fireRefresh(r, type, rPeer);
                }
            }
        }
        // In this stub the callback runs on the calling thread before sendMessage returns, and the
        // copies for the other parties are delivered in memory under TIMServer.LOCK; the real SDK
        // sends the message over the network and answers through the callback later.
        if (err == 0) cb.onSuccess(msg);
        else cb.onError(err, desc);
        TIMServer.flush();
    }

    /** Up to count messages older than last (all when last is null), newest first. */
    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> out = new ArrayList<>();
        synchronized (TIMServer.LOCK) {
            if (owner == null || TIMServer.user(owner, false) == null) {
                out = null;
            } else {
                TIMServer.Conv c = TIMServer.conv(owner, type, peer, false);
                if (c != null) {
                    for (int i = c.msgs.size() - 1; i >= 0 && out.size() < count; i--) {
                        TIMMessage m = c.msgs.get(i);
                        if (last == null || m.seq < last.seq) out.add(m);
                    }
                }
            }
        }
        if (out == null) cb.onError(TIMServer.ERR_NOT_LOGGED_IN, "not logged in");
        else cb.onSuccess(out);
    }

    /** Messages from others not yet marked read. */
    public long getUnreadMessageNum() {
        synchronized (TIMServer.LOCK) {
            TIMServer.Conv c = TIMServer.conv(owner, type, peer, false);
            long n = 0;
            if (c != null) for (TIMMessage m : c.msgs) if (!m.isSelf() && !m.read) n++;
            return n;
        }
    }

    /** Marks read every message up to lastRead (all of them when lastRead is null). */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack cb) {
        boolean ok;
        synchronized (TIMServer.LOCK) {
            ok = owner != null && TIMServer.user(owner, false) != null;
            TIMServer.Conv c = TIMServer.conv(owner, type, peer, false);
            if (c != null) {
                boolean changed = false;
                for (TIMMessage m : c.msgs) {
                    if (!m.read && (lastRead == null || m.seq <= lastRead.seq)) {
                        m.read = true;
                        changed = true;
                    }
                }
                if (changed) TIMServer.fireRefresh(owner, type, peer);
            }
        }
        if (cb != null) {
            if (ok) cb.onSuccess();
            else cb.onError(TIMServer.ERR_NOT_LOGGED_IN, "not logged in");
        }
        TIMServer.flush();
    }

    /** The newest message, or null. */
    public TIMMessage getLastMsg() {
        synchronized (TIMServer.LOCK) {
            TIMServer.Conv c = TIMServer.conv(owner, type, peer, false);
            return c == null || c.msgs.isEmpty() ? null : c.msgs.get(c.msgs.size() - 1);
        }
    }

    /** Pins (or unpins) the conversation for its holder; pinned ones lead getConversationList. */
    public void setTop(boolean top, TIMCallBack cb) {
        boolean ok;
        synchronized (TIMServer.LOCK) {
            TIMServer.Conv c = TIMServer.conv(owner, type, peer, true);
            ok = c != null;
            if (ok && c.top != top) {
                c.top = top;
                TIMServer.fireRefresh(owner, type, peer);
            }
        }
        if (cb != null) {
            if (ok) cb.onSuccess();
            else cb.onError(TIMServer.ERR_NOT_LOGGED_IN, "not logged in");
        }
        TIMServer.flush();
    }

    public boolean isTop() {
        synchronized (TIMServer.LOCK) {
            TIMServer.Conv c = TIMServer.conv(owner, type, peer, false);
            return c != null && c.top;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TIMConversation)) return false;
        TIMConversation c = (TIMConversation) o;
        return Objects.equals(owner, c.owner) && type == c.type && Objects.equals(peer, c.peer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(owner, type, peer);
    }

    @Override
    public String toString() {
        return "TIMConversation{" + type + ", " + peer + "}";
    }
}
