// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): new messages for the signed-in user.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
