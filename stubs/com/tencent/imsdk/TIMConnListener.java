// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): connection events (onConnected after login).
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
