// Stand-in for the Tencent IM UI kit (TUIKit, not available here): what the kit's tab screens (conversations, contacts) share, built in code: a title bar (title in the middle, nothing to go back to, right "+" icon) over the screen's list.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public abstract class TabScreenLayout extends LinearLayout {
    private final TitleBarLayout titleBar;

    protected TabScreenLayout(Context context, AttributeSet attrs, String title) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        titleBar.setTitle(title, ITitleBarLayout.POSITION.MIDDLE);
        titleBar.hideLeftGroup();
        titleBar.getRightIcon().setImageResource(android.R.drawable.ic_input_add);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Puts the screen's list under the title bar, taking the rest of the height. */
    protected <V extends View> V addList(V list) {
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        return list;
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }
}
