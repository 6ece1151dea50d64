// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): an add-friend request.
package com.tencent.imsdk.friendship;

public class TIMFriendRequest {
    private final String identifier;
    private String addWording = "", addSource = "";

    public TIMFriendRequest(String identifier) {
        this.identifier = identifier;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording == null ? "" : addWording;
    }

    public void setAddSource(String addSource) {
        this.addSource = addSource == null ? "" : addSource;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getAddWording() {
        return addWording;
    }

    public String getAddSource() {
        return addSource;
    }
}
