// Stand-in for the Tencent IM UI kit (TUIKit, not available here): dp to pixel conversion with the screen's density.
package com.tencent.qcloud.tim.uikit.utils;

import android.content.res.Resources;

public class ScreenUtil {
    public static int getPxByDp(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
