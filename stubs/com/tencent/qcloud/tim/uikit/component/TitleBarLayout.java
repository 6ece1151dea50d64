// Stand-in for the Tencent IM UI kit (TUIKit, not available here): a title bar built in code: left group (back text), middle title, right group (title and icon).
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private final LinearLayout leftGroup;
    private final TextView leftTitle;
    private final TextView middleTitle;
    private final LinearLayout rightGroup;
    private final TextView rightTitle;
    private final ImageView rightIcon;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWeightSum(4);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(ScreenUtil.getPxByDp(48));
        int pad = ScreenUtil.getPxByDp(12);

        leftGroup = new LinearLayout(context);
        leftGroup.setGravity(Gravity.CENTER_VERTICAL);
        leftGroup.setPadding(pad, 0, pad, 0);
        leftTitle = new TextView(context);
        leftTitle.setText("返回");
        leftTitle.setTextSize(16);
        leftGroup.addView(leftTitle);
        addView(leftGroup, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        middleTitle = new TextView(context);
        middleTitle.setGravity(Gravity.CENTER);
        middleTitle.setTextSize(18);
        middleTitle.setTextColor(Color.BLACK);
        middleTitle.setSingleLine(true);
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));

        rightGroup = new LinearLayout(context);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        rightGroup.setPadding(pad, 0, pad, 0);
        rightTitle = new TextView(context);
        rightTitle.setTextSize(16);
        rightGroup.addView(rightTitle);
        rightIcon = new ImageView(context);
        int size = ScreenUtil.getPxByDp(24);
        rightGroup.addView(rightIcon, new LayoutParams(size, size));
        addView(rightGroup, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /** For the kit's own tab screens (conversations, contacts), which have nothing to go back to. */
    public void hideLeftGroup() {
        leftGroup.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftGroup.setOnClickListener(listener);
    }

    @Override
    public void setOnRightClickListener(View.OnClickListener listener) {
        rightGroup.setOnClickListener(listener);
    }

    @Override
    public void setTitle(String title, POSITION position) {
        switch (position) {
            case LEFT:
                leftTitle.setText(title);
                break;
            case RIGHT:
                rightTitle.setText(title);
                break;
            default:
                middleTitle.setText(title);
                break;
        }
    }

    @Override
    public TextView getMiddleTitle() {
        return middleTitle;
    }

    @Override
    public TextView getRightTitle() {
        return rightTitle;
    }

    @Override
    public ImageView getRightIcon() {
        return rightIcon;
    }

    @Override
    public LinearLayout getRightGroup() {
        return rightGroup;
    }
}
