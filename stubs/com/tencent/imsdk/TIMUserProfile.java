// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): a user's profile (a snapshot; new TIMUserProfile() has all fields null).
package com.tencent.imsdk;

public class TIMUserProfile {
    String identifier, nickName, faceUrl, allowType;

    public TIMUserProfile() {
    }

    TIMUserProfile(String identifier, String nickName, String faceUrl, String allowType) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.allowType = allowType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** One of TIMServer.ALLOW_ANY, NEED_CONFIRM, DENY_ANY. */
    public String getAllowType() {
        return allowType;
    }

    @Override
    public String toString() {
        return "TIMUserProfile{identifier=" + identifier + ", nickName=" + nickName + ", faceUrl=" + faceUrl
                + ", allowType=" + allowType + "}";
    }
}
