// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): a friend's changed profile.
package com.tencent.imsdk;

public class TIMSNSChangeInfo {
    private final String identifier, nickName;

    public TIMSNSChangeInfo(String identifier, String nickName) {
        this.identifier = identifier;
        this.nickName = nickName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }
}
