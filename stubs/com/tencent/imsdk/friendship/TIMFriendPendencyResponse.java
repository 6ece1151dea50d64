// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): one page of add-friend requests, newest first, and the count of unread requests to me.
package com.tencent.imsdk.friendship;

import java.util.List;

public class TIMFriendPendencyResponse {
    private final List<TIMFriendPendencyInfo> items;
    private final long unreadCnt;

    public TIMFriendPendencyResponse(List<TIMFriendPendencyInfo> items, long unreadCnt) {
        this.items = items;
        this.unreadCnt = unreadCnt;
    }

    public List<TIMFriendPendencyInfo> getItems() {
        return items;
    }

    public long getUnreadCnt() {
        return unreadCnt;
    }

    @Override
    public String toString() {
        return "TIMFriendPendencyResponse{unreadCnt=" + unreadCnt + ", items=" + items + "}";
    }
}
