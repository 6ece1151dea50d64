/*
 * Closes the group list on tap by finishing the object stored in GroupListActivity's activity
 * field, rather than calling finish on the GroupListActivity instance.
 */
package app.listener;

import android.view.View;

import com.ellera.chuangyiyabox.ui.activity.GroupListActivity;

public class FinishGroupListClickListener implements View.OnClickListener {
    public final GroupListActivity groupListActivity;

    public FinishGroupListClickListener(GroupListActivity groupListActivity) {
        this.groupListActivity = groupListActivity;
    }

    @Override
    public void onClick(View v) {
        groupListActivity.activity.finish();
    }
}
