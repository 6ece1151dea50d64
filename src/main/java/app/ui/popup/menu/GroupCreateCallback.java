/*
 * Receives the result of a group creation started from the group-chat screen. On failure it clears
 * the activity's creating flag and shows the error code and description; on success it opens the
 * new chat and closes the screen.
 */
package app.ui.popup.menu;

import com.ellera.chuangyiyabox.ui.activity.ChatActivity;
import com.ellera.chuangyiyabox.ui.menu.StartGroupChatActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class GroupCreateCallback implements IUIKitCallBack {

    private final StartGroupChatActivity activity;
    private final GroupInfo groupInfo;

    public GroupCreateCallback(StartGroupChatActivity activity,GroupInfo info) {

        this.activity = activity;
        this.groupInfo = info;
    }

    @Override
    public void onError(String module, int code, String desc) {
        activity.creating = false;
        ToastUtil.toastLongMessage("创建群失败:" + code + "=" + desc);
    }

    @Override
    public void onSuccess(Object data) {

        // The success data's string form is used as the chat id, and the chat is titled with the
        // name built before creation and opened as a group conversation.
        ChatActivity.start(activity.activity, data.toString(), groupInfo.getGroupName(),TIMConversationType.Group);
        activity.activity.finish();
    }
}
