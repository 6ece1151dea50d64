/*
 * Opens a group conversation for a tapped contact, starting ChatActivity with the contact's id and
 * a display name.
 */
package app.listener;

import android.text.TextUtils;

import com.ellera.chuangyiyabox.ui.activity.ChatActivity;
import com.ellera.chuangyiyabox.ui.activity.GroupListActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class GroupListItemClickListener implements ContactListView.OnItemClickListener {
    public final GroupListActivity groupListActivity;

    public GroupListItemClickListener(GroupListActivity groupListActivity) {
        this.groupListActivity = groupListActivity;
    }

    @Override
    public void onItemClick(int position, ContactItemBean contact) {
        // The title falls back from remark to nickname to id. For example, an empty remark with
        // nickname "Team" gives "Team", and both empty gives the id. The id alone still identifies
        // the conversation.
        String name = contact.getId();
        if (!TextUtils.isEmpty(contact.getRemark())) {
            name = contact.getRemark();
        } else if (!TextUtils.isEmpty(contact.getNickname())) {
            name = contact.getNickname();
        }
        ChatActivity.start(groupListActivity.activity, contact.getId(), name, TIMConversationType.Group);
    }
}
