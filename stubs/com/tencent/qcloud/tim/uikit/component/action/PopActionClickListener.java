// Stand-in for the Tencent IM UI kit (TUIKit, not available here): what a pop menu action does when tapped.
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
