// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): group events of the signed-in user.
package com.tencent.imsdk;

public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
