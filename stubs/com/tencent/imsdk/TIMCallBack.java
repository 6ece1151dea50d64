// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): result callback without a value.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
