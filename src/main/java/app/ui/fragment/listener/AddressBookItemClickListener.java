/*
 * Routes taps on the contact list. The first two rows open fixed screens, new friends and the
 * group list, and each gets the uid stored in plugin preferences; every other row opens the
 * profile of the tapped contact.
 */
package app.ui.fragment.listener;

import app.util.DebugLog;
import app.util.PluginManager;

import com.ellera.chuangyiyabox.ui.activity.FriendProfileActivity;
import com.ellera.chuangyiyabox.ui.activity.GroupListActivity;
import com.ellera.chuangyiyabox.ui.activity.NewFriendActivity;
import com.ellera.chuangyiyabox.ui.fragment.AddressBookFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class AddressBookItemClickListener implements ContactListView.OnItemClickListener {

    private final AddressBookFragment fragment;

    public AddressBookItemClickListener(AddressBookFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, ContactItemBean contact) {

        DebugLog.log();

        // Rows 0 and 1 are fixed entries, so contact is not read for them, and an unset uid
        // reaches the screen as an empty string.
        if (position == 0) {
            // 新朋友
            String uid = PluginManager.getInstance().preferences.getString("uid", "");
            NewFriendActivity.start(fragment.getActivity(), uid);
            return;
        }
        if (position == 1) {
            // 群聊
            String uid = PluginManager.getInstance().preferences.getString("uid", "");
            GroupListActivity.start(fragment.getActivity(), uid);
            return;
        }

        // 查看个人信息
        FriendProfileActivity.start(fragment.getActivity(), contact);
    }
}
