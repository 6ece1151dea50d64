// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): the result for one identifier of a friendship operation (0 = done; see TIMServer for codes).
package com.tencent.imsdk.friendship;

public class TIMFriendResult {
    private final String identifier;
    private final int resultCode;
    private final String resultInfo;

    public TIMFriendResult(String identifier, int resultCode, String resultInfo) {
        this.identifier = identifier;
        this.resultCode = resultCode;
        this.resultInfo = resultInfo;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    @Override
    public String toString() {
        return "TIMFriendResult{identifier=" + identifier + ", resultCode=" + resultCode + ", resultInfo=" + resultInfo + "}";
    }
}
