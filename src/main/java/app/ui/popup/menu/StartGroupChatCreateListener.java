/*
 * Validates the group-chat form, then builds a GroupInfo from the selected members and the chosen
 * types and hands it to the group manager with a GroupCreateCallback.
 */
package app.ui.popup.menu;

import android.view.View;

import com.ellera.chuangyiyabox.R;
import com.ellera.chuangyiyabox.ui.menu.StartGroupChatActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class StartGroupChatCreateListener implements View.OnClickListener{

    private final StartGroupChatActivity activity;

    public StartGroupChatCreateListener(StartGroupChatActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // creating blocks repeat taps while a create is pending; GroupCreateCallback.onError
        // clears it.
        if (activity.creating){
            return;
        }

        // A size of 1 means only the first entry, which is skipped when naming, is present; chat
        // types 3 and up may still be created that way.
        if (activity.chatType < 3 && activity.members.size()==1){

            ToastUtil.toastLongMessage(activity.getResources().getString(R.string.tips_empty_group_member));
            return;
        }

        if (activity.chatType> 0 && activity.joinTypeIndex==-1){

            ToastUtil.toastLongMessage(activity.getResources().getString(R.string.tips_empty_group_type));
            return;
        }

        // Type 0 needs no join type, so any earlier choice is reset to -1.
        if (activity.chatType==0){
            activity.joinTypeIndex = -1;
        }

        GroupInfo info = new GroupInfo();

        String groupName= TIMManager.getInstance().getLoginUser();

        for (int i=1;i<activity.members.size();i++){
            groupName= groupName + "、" + activity.members.get(i).getAccount();
        }

        // Names over 20 characters keep the first 17 plus three dots, so a 25-character name
        // becomes exactly 20.
        if (groupName.length()>20 ){
            groupName = groupName.substring(0,17)+"...";
        }

        info.setChatName(groupName);
        info.setGroupName(groupName);
        info.setMemberDetails(activity.members);
        // chatType doubles as the index into groupTypes.
        info.setGroupType(activity.groupTypes.get(activity.chatType));
        info.setJoinType(activity.joinTypeIndex);

        // The flag is set before the call, so a second tap during the request returns at the first
        // check.
        activity.creating = true;
        GroupChatManagerKit.createGroupChat(info, new GroupCreateCallback(activity,info));
    }
}
