/*
 * Runs the item chosen in a ConversationPopMenu. It compares the tapped PopMenuAction's name with
 * four menu string resources to pick a screen (add friend, add group, start a one-to-one chat or
 * create a group chat) and then closes the menu's popup.
 */
package app.ui.popup.menu;

import android.content.Intent;
import android.text.TextUtils;

import app.util.DebugLog;

import com.ellera.chuangyiyabox.R;
import com.ellera.chuangyiyabox.ui.activity.AddFriendActivity;
import com.ellera.chuangyiyabox.ui.activity.AddMoreActivity;
import com.ellera.chuangyiyabox.ui.menu.StartC2CChatActivity;
import com.ellera.chuangyiyabox.ui.menu.StartGroupChatActivity;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;

public class ConversationMenuActionListener implements PopActionClickListener {

    private final ConversationPopMenu menu;

    public ConversationMenuActionListener(ConversationPopMenu menu) {
        this.menu = menu;
    }

    /**
     * Matching is by displayed name, so a branch runs only when the resource text equals the
     * action's name. The checks are separate ifs, and a name that matches none still closes the
     * menu.
     */
    @Override
    public void onActionClick( int position, Object data) {

        // 菜单
        PopMenuAction action = (PopMenuAction) data;

        // 添加好友
        if (TextUtils.equals(action.getActionName(), menu.activity.getResources().getString(R.string.menu_add_friend))) {
            // 搜索好友
            AddFriendActivity.launch(menu.activity);
        }

        // 添加群组
        if (TextUtils.equals(action.getActionName(), menu.activity.getResources().getString(R.string.menu_add_group))) {
            // 搜索群组
            AddMoreActivity.start(menu.activity, "", true);
        }

        // 发起会话
        if (TextUtils.equals(action.getActionName(), menu.activity.getResources().getString(R.string.menu_start_conversation))) {
            DebugLog.log();
            // Start conversation opens its screen with a plain intent, while the other items use
            // static launchers.
            Intent intent = new Intent(menu.activity, StartC2CChatActivity.class);
            menu.activity.startActivity(intent);
        }

        // 创建群聊
        if (TextUtils.equals(action.getActionName(), menu.activity.getResources().getString(R.string.menu_create_group_chat))) {
            DebugLog.log();
            StartGroupChatActivity.launchCreateGroup(menu.activity);
        }

        // 关闭菜单列表
        menu.popupWindow.dismiss();
    }
}
