// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): a pendency-list query. Type 1 = requests to me, 2 = mine to others, 3 = both; seq = items to skip
// (0 = first page); numPerPage <= 0 = all; timestamp is accepted and not used.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyRequest {
    private int type = 1;
    private long seq, timestamp;
    private int numPerPage;

    public void setTimPendencyGetType(int type) {
        this.type = type;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNumPerPage(int numPerPage) {
        this.numPerPage = numPerPage;
    }

    public int getTimPendencyGetType() {
        return type;
    }

    public long getSeq() {
        return seq;
    }

    public int getNumPerPage() {
        return numPerPage;
    }
}
