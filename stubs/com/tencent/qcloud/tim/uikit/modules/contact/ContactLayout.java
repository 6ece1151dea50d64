// Stand-in for the Tencent IM UI kit (TUIKit, not available here): the address-book screen built in code: a title bar (right "+" icon) over a ContactListView showing data source 4.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class ContactLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final ContactListView contactListView;

    public ContactLayout(Context context) {
        this(context, null);
    }

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        titleBar.setTitle("通讯录", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.hideLeftGroup();
        titleBar.getRightIcon().setImageResource(android.R.drawable.ic_input_add);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contactListView = new ContactListView(context);
        addView(contactListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** (Re)loads the address book: the two fixed rows, then the friends. */
    public void initDefault() {
        contactListView.loadDataSource(4);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ContactListView getContactListView() {
        return contactListView;
    }
}
