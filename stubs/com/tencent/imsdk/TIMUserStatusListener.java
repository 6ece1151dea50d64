// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): sign-in state events (see TIMServer.forceOffline / sigExpired).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
