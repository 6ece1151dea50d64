/*
 * Builds and shows the conversation screen's top-right popup menu. The constructor fills actions
 * according to type: 1 gives add friend and add group, 2 gives start conversation followed by
 * create group chat, and any other value gives create group chat alone. Every item shares one
 * ConversationMenuActionListener. show() builds a fresh PopupWindow with a list bound to actions,
 * dims the activity to half opacity and restores full opacity when the window is dismissed. Row
 * taps pass the row index and that row's PopMenuAction to the item's listener.
 */
package app.ui.popup.menu;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.util.DebugLog;

import com.ellera.chuangyiyabox.R;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAdapter;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话 右上角菜单
 */
public class ConversationPopMenu {

    // 列表
    public ListView listView;

    // 窗口
    public Activity activity;
    /**
     * Null until show() runs. Each show() replaces it with a new window, and the action listener
     * dismisses it after handling a tap.
     */
    public PopupWindow popupWindow;// 弹起框
    public View anchorView;


    public PopMenuAdapter adapter;// 配置适配器
    /**
     * Rows of the menu, fixed by the constructor and read by position in show()'s click handler.
     */
    public List<PopMenuAction> actions = new ArrayList<>();

    public ConversationPopMenu(Activity activity, View anchorView, int type) {

        // 窗口
        this.activity = activity;
        this.anchorView = anchorView;

        // 代理
        ConversationMenuActionListener menuActionListener = new ConversationMenuActionListener(this);

        List<PopMenuAction> dataSource = new ArrayList<>();// 数据源列表
        // Only the type 2 branch fills and adds this action; the else branch below reassigns the
        // variable.
        PopMenuAction action = new PopMenuAction();


        // 按类型设置菜单项
        if (type == 2) {

            // 加号
            action.setActionName(this.activity.getResources().getString(R.string.menu_start_conversation));// 会话
            // 监听
            action.setActionClickListener(menuActionListener);

            // 菜单
            action.setIconResId(R.drawable.cyy_create_c2c);

            dataSource.add(action);
        }

        if (type == 1) {

            // 添加
            PopMenuAction action3 = new PopMenuAction();
            action3.setActionName(this.activity.getResources().getString(R.string.menu_add_friend));
            action3.setIconResId(R.drawable.group_new_friend);// 新的朋友
            action3.setActionClickListener(menuActionListener);
            dataSource.add(action3);

            // 添加群组
            PopMenuAction actionAddGroup = new PopMenuAction();
            actionAddGroup.setActionName(this.activity.getResources().getString(R.string.menu_add_group));
            actionAddGroup.setIconResId(R.drawable.cyy_ic_contact_join_group);// 群聊
            actionAddGroup.setActionClickListener(menuActionListener);
            dataSource.add(actionAddGroup);
        }

        // Every type other than 1 reaches the else branch, so type 2 ends with start conversation
        // followed by create group chat.
        if (type == 1 ) { // 显示添加的菜单

            actions.clear();// 重新设置显示
            actions.addAll(dataSource);

        } else { // 显示创建会话的菜单

             // 创建群聊
            action = new PopMenuAction();
            action.setActionName(this.activity.getResources().getString(R.string.menu_create_group_chat));// 群
            action.setIconResId(R.drawable.cyy_group_icon);
            action.setActionClickListener(menuActionListener);
            dataSource.add(action);

            // 加号菜单
            actions.clear();
            actions.addAll(dataSource);
        }
    }


    public void show() {

        // An empty menu is never shown, so no window is created and the activity stays undimmed.
        if (actions == null || actions.size() == 0) return;

        popupWindow = new PopupWindow(activity);

        adapter = new PopMenuAdapter();
        adapter.setDataSource(actions);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.cyy_menu_conversation_pop_menu, null);

        popupWindow.setContentView(contentView);

        listView = contentView.findViewById(R.id.conversation_pop_list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view,
                                    int i,
                                    long l) {

                // The listener receives the row index and the PopMenuAction at that index in
                // actions, which ConversationMenuActionListener then matches by name.
                PopMenuAction action = (PopMenuAction) adapter.getItem(i);

                if (action != null && action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(i, actions.get(i));
                }
            }
        });

        // 尺寸
        popupWindow.setWidth(ScreenUtil.getPxByDp(160));
        // Width is fixed at 160 dp converted to pixels, and height wraps the list rows.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 背景
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cyy_top_pop));
        // 有焦点
        popupWindow.setFocusable(true);
        // 可点击
        popupWindow.setTouchable(true);
        // 外部可触摸
        popupWindow.setOutsideTouchable(true);

        // Dimming happens before the window shows, and the dismiss listener set below is the only
        // place that sets alpha back to 1.0.
        setWindowAlpha(0.5f);

        // 展示
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT,
                ScreenUtil.getPxByDp(15),
                ScreenUtil.getPxByDp(70) );

        // 关闭监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 关闭后设置不透明
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * activity透明度
     */
    public final void setWindowAlpha(float alpha) {

        DebugLog.log();

        // 透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // alpha runs from 0.0 (transparent) to 1.0 (opaque), and setAttributes must be called
        // again for the changed value to take effect.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }


}
