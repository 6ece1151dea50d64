// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): one checkFriends answer. Result type: 0 none, 1 I have them only, 2 they have me only, 3 both.
package com.tencent.imsdk.friendship;

public class TIMCheckFriendResult {
    private final String identifier;
    private final int resultType;

    public TIMCheckFriendResult(String identifier, int resultType) {
        this.identifier = identifier;
        this.resultType = resultType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getResultType() {
        return resultType;
    }

    public int getResultCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "TIMCheckFriendResult{identifier=" + identifier + ", resultType=" + resultType + "}";
    }
}
