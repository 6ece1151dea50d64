// Stand-in for the Tencent IM UI kit (TUIKit, not available here): list adapter of a long-press pop menu: one text row per action, built in code.
package com.tencent.qcloud.tim.uikit.component.action;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

public class PopDialogAdapter extends PopActionsAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int pad = ScreenUtil.getPxByDp(12);
        text.setPadding(pad * 2, pad, pad * 2, pad);
        text.setText(item(position).getActionName());
        return text;
    }
}
