// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): a message; each user holds its own copy.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    String msgId = "", sender, owner, peer;
    TIMConversationType convType;
    long seq, time;
    boolean read = true;

    public TIMMessage() {
    }

    /** Returns 0 when added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    /** The element at i, or null when out of range. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    /** The sender (null before sending). */
    public String getSender() {
        return sender;
    }

    /** True when the holder of this copy sent it (and for an unsent message). */
    public boolean isSelf() {
        return sender == null || sender.equals(owner);
    }

    /** Send time in seconds (0 before sending). */
    public long timestamp() {
        return time;
    }

    public String getMsgId() {
        return msgId;
    }

    /** The conversation holding this copy (null before sending). */
    public TIMConversation getConversation() {
        return convType == null ? null : new TIMConversation(owner, convType, peer);
    }

    public boolean isRead() {
        return read;
    }

    /** Deletes this copy from its holder's conversation; false if it is not stored there. */
    public boolean remove() {
        boolean removed = false;
        synchronized (TIMServer.LOCK) {
            TIMServer.Conv c = TIMServer.conv(owner, convType, peer, false);
            if (c != null) removed = c.msgs.remove(this);
            if (removed) TIMServer.fireRefresh(owner, convType, peer);
        }
        TIMServer.flush();
        return removed;
    }

    TIMMessage copyFor(String holder, String holderPeer) {
        TIMMessage m = new TIMMessage();
        m.elems.addAll(elems);
        m.msgId = msgId;
        m.sender = sender;
        m.owner = holder;
        m.peer = holderPeer;
        m.convType = convType;
        m.seq = seq;
        m.time = time;
        m.read = false;
        return m;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TIMMessage{id=" + msgId + ", sender=" + sender + ", time=" + time);
        for (TIMElem e : elems) if (e instanceof TIMTextElem) sb.append(", text=").append(((TIMTextElem) e).getText());
        return sb.append("}").toString();
    }
}
