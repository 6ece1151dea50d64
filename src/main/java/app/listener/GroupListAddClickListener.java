/*
 * Opens AddMoreActivity from the group list when tapped, passing the group list's activity field,
 * its uid and true as the start arguments.
 */
package app.listener;

import android.view.View;

import com.ellera.chuangyiyabox.ui.activity.AddMoreActivity;
import com.ellera.chuangyiyabox.ui.activity.GroupListActivity;

public class GroupListAddClickListener implements View.OnClickListener {
    public final GroupListActivity groupListActivity;

    public GroupListAddClickListener(GroupListActivity groupListActivity) {
        this.groupListActivity = groupListActivity;
    }

    @Override
    public void onClick(View v) {
        AddMoreActivity.start(groupListActivity.activity, groupListActivity.uid, true);
    }
}
