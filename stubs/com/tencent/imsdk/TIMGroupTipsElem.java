// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): a group event (sent to members when a group is created).
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {
    private final String groupId, groupName, opUser;

    public TIMGroupTipsElem(String groupId, String groupName, String opUser) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.opUser = opUser;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOpUser() {
        return opUser;
    }
}
