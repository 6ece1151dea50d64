// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): friendship events of the signed-in user.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;

import java.util.List;

public interface TIMFriendshipListener {
    void onAddFriends(List<String> identifiers);

    void onDelFriends(List<String> identifiers);

    void onFriendProfileUpdate(List<TIMSNSChangeInfo> changeInfos);

    void onAddFriendReqs(List<TIMFriendPendencyInfo> reqs);
}
