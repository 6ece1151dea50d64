// Stand-in for the Tencent IM UI kit (TUIKit, not available here): what a title bar offers.
package com.tencent.qcloud.tim.uikit.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public interface ITitleBarLayout {
    enum POSITION {
        LEFT, MIDDLE, RIGHT
    }

    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    void setTitle(String title, POSITION position);

    TextView getMiddleTitle();

    TextView getRightTitle();

    ImageView getRightIcon();

    LinearLayout getRightGroup();
}
