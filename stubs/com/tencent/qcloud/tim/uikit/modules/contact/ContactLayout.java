// Stand-in for the Tencent IM UI kit (TUIKit, not available here): the address-book screen built in code: a title bar (right "+" icon) over a ContactListView showing data source 4.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qcloud.tim.uikit.component.TabScreenLayout;

public class ContactLayout extends TabScreenLayout {
    private final ContactListView contactListView;

    public ContactLayout(Context context) {
        this(context, null);
    }

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs, "通讯录");
        contactListView = addList(new ContactListView(context));
    }

    /** (Re)loads the address book: the two fixed rows, then the friends. */
    public void initDefault() {
        contactListView.loadDataSource(4);
    }

    public ContactListView getContactListView() {
        return contactListView;
    }
}
