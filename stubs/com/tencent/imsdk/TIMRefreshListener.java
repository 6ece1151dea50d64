// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): conversation changes of the signed-in user.
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
