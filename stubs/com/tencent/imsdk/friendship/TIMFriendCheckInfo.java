// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): what checkFriends checks: the users and the check type (1 = one-way: do I have them, 2 = both ways).
package com.tencent.imsdk.friendship;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendCheckInfo {
    private List<String> users = new ArrayList<>();
    private int checkType = 2;

    public void setUsers(List<String> users) {
        this.users = users == null ? new ArrayList<String>() : new ArrayList<>(users);
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public List<String> getUsers() {
        return users;
    }

    public int getCheckType() {
        return checkType;
    }
}
