// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): base of a message's elements.
package com.tencent.imsdk;

public abstract class TIMElem {
}
