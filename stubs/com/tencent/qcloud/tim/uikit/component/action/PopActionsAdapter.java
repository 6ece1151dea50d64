// Stand-in for the Tencent IM UI kit (TUIKit, not available here): what the two pop-menu adapters share: a settable list of actions, one row per action.
package com.tencent.qcloud.tim.uikit.component.action;

import com.tencent.qcloud.tim.uikit.component.ListRowsAdapter;

import java.util.ArrayList;
import java.util.List;

abstract class PopActionsAdapter extends ListRowsAdapter<PopMenuAction> {
    private List<PopMenuAction> dataSource = new ArrayList<>();

    public void setDataSource(List<PopMenuAction> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    protected List<PopMenuAction> source() {
        return dataSource;
    }
}
