/*
 * Mirrors contact selection into the group-chat screen's members list. Selecting adds a member
 * whose account is the contact id, and deselecting removes every member with that account.
 */
package app.ui.popup.menu;

import com.ellera.chuangyiyabox.ui.menu.StartGroupChatActivity;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

public class StartGroupChatSelectListener implements ContactListView.OnSelectChangedListener{

    private final StartGroupChatActivity activity;

    public StartGroupChatSelectListener(StartGroupChatActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSelectChanged(ContactItemBean contact, boolean isSelected) {

        if (isSelected){

            GroupMemberInfo info = new GroupMemberInfo();
            info.setAccount(contact.getId());
            activity.members.add(info);
        }else {

            // Walking from the end means remove(i) shifts only entries already visited. With [A,
            // B, B] and B deselected, i=2 and then i=1 both remove.
            for (int i=activity.members.size()-1;i>=0;i--){
                if (activity.members.get(i).getAccount().equals(contact.getId())){
                    activity.members.remove(i);
                }
            }
        }
    }
}
