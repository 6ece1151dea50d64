/*
 * A LitePal model for a friend request: who sent it (userId), to whom (friendId), a message, a
 * save timestamp and an agree state. Because it extends LitePalSupport, LitePal can save and query
 * it.
 */
package com.ellera.framework.db;

import org.litepal.crud.LitePalSupport;

public class NewFriend extends LitePalSupport {

    public String userId;
    public String friendId;
    /**
     * Starts at -1, so a record that never calls setIsAgree keeps -1 rather than Java's default of
     * 0.
     */
    public int isAgree = -1;
    public String msg;
    public long saveTime;

    public String getFriendId() {
        return friendId;
    }

    public int getIsAgree() {
        return isAgree;
    }

    public String getMsg() {
        return msg;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setIsAgree(int isAgree) {
        this.isAgree = isAgree;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
