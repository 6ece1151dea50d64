// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): one entry of the user's group list.
package com.tencent.imsdk;

public class TIMGroupBaseInfo {
    private final String groupId, groupName, groupType, faceUrl;

    TIMGroupBaseInfo(String groupId, String groupName, String groupType, String faceUrl) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
        this.faceUrl = faceUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    @Override
    public String toString() {
        return "TIMGroupBaseInfo{" + groupId + ", " + groupName + ", " + groupType + "}";
    }
}
