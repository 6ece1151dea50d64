// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): one friend or blacklist entry.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMUserProfile;

public class TIMFriend {
    private final String identifier;
    private final TIMUserProfile profile;

    public TIMFriend(String identifier, TIMUserProfile profile) {
        this.identifier = identifier;
        this.profile = profile;
    }

    public String getIdentifier() {
        return identifier;
    }

    /** Remarks are not kept by this server: always "". */
    public String getRemark() {
        return "";
    }

    public TIMUserProfile getTimUserProfile() {
        return profile;
    }

    @Override
    public String toString() {
        return "TIMFriend{" + identifier + "}";
    }
}
