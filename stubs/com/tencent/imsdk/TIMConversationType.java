// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): conversation kinds.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
