// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): one add-friend request: the other user, when (seconds) and the wording.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyInfo {
    private final String identifier, addWording;
    private final long addTime;

    public TIMFriendPendencyInfo(String identifier, long addTime, String addWording) {
        this.identifier = identifier;
        this.addTime = addTime;
        this.addWording = addWording;
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getAddWording() {
        return addWording;
    }

    @Override
    public String toString() {
        return "TIMFriendPendencyInfo{identifier=" + identifier + ", addTime=" + addTime + ", addWording=" + addWording + "}";
    }
}
