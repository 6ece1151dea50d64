// Stand-in for the Tencent IM UI kit (TUIKit, not available here): a settings row built in code: label (the layout's android:text), content text and a ">" shown when it can navigate.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

public class LineControllerView extends LinearLayout {
    private final TextView content;
    private final TextView navArrow;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = ScreenUtil.getPxByDp(16);
        setPadding(pad, pad / 2, pad, pad / 2);
        setMinimumHeight(ScreenUtil.getPxByDp(48));
        TextView name = new TextView(context);
        if (attrs != null) {
            String label = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            if (label != null && label.startsWith("@")) {
                int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
                label = id != 0 ? context.getString(id) : null;
            }
            name.setText(label);
        }
        name.setTextColor(Color.BLACK);
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        content = new TextView(context);
        addView(content);
        navArrow = new TextView(context);
        navArrow.setText(" >");
        navArrow.setVisibility(View.GONE);
        addView(navArrow);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    /** Test-facing: the content text shown. */
    public String getContent() {
        return content.getText().toString();
    }

    public void setCanNav(boolean canNav) {
        navArrow.setVisibility(canNav ? View.VISIBLE : View.GONE);
    }
}
