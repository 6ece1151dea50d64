// Stand-in for the Tencent IM UI kit (TUIKit, not available here): one row of a contact list (a friend, a group or a fixed entry).
package com.tencent.qcloud.tim.uikit.modules.contact;

import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.friendship.TIMFriend;

import java.io.Serializable;

/**
 * Unlike TUIKit's ContactItemBean, which extends a pinyin index bean so the contact list can be
 * grouped by letter, this stub holds only an id, names, an avatar and four flags.
 */
public class ContactItemBean implements Serializable {
    private String id;
    private String remark;
    private String nickname;
    private String avatarurl;
    private boolean isBlackList;
    private boolean isFriend;
    private boolean isGroup;
    private boolean isSelected;

    /** Fills this bean from a friend of the signed-in user and returns it. */
    public ContactItemBean covertTIMFriend(TIMFriend friend) {
        id = friend.getIdentifier();
        remark = friend.getRemark();
        TIMUserProfile profile = friend.getTimUserProfile();
        if (profile != null) {
            nickname = profile.getNickName();
            avatarurl = profile.getFaceUrl();
        }
        isFriend = true;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public boolean isBlackList() {
        return isBlackList;
    }

    public ContactItemBean setBlackList(boolean blackList) {
        isBlackList = blackList;
        return this;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
