/*
 * Group list screen. `onCreate` sets up the title bar, with an add-group action on the right and
 * listeners for back, add and item clicks, and reads the "uid" extra. On every `onResume`,
 * `loadGroups` asks the ContactListView to load its data. It also separately fetches the group
 * list from TIMGroupManager, and uses that result only to show or hide the empty-state text.
 */
package com.ellera.chuangyiyabox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellera.chuangyiyabox.R;
import com.ellera.framework.base.BaseUIActivity;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.activity.ActivityStack;
import app.util.DebugLog;
import app.listener.FinishGroupListClickListener;
import app.listener.GroupListAddClickListener;
import app.listener.GroupListItemClickListener;

import java.util.List;

//群列表页面
public class GroupListActivity extends BaseUIActivity {
    public Activity activity;

    /**
     * The uid travels as a string extra, which onCreate reads back into the uid field.
     */
    public static void start(Activity activity, String uid){
        Intent intent = new Intent(activity, GroupListActivity.class);
        intent.putExtra("uid",uid);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list_layout);
        activity=this;
        emptyText=findViewById(R.id.ts_empty_text);

        titleBar = findViewById(R.id.group_list_titlebar);
        titleBar.getMiddleTitle().setText(getResources().getString(R.string.group));
        titleBar.setOnLeftClickListener(new FinishGroupListClickListener(this));


        // The right-hand title shows the add-group label in blue at 14.3; the right icon is hidden
        // so only the text appears.
        titleBar.setTitle(getResources().getString(R.string.add_group), ITitleBarLayout.POSITION.RIGHT);
        titleBar.getRightTitle().setTextSize(14.3f);
        titleBar.getRightTitle().setTextColor(getResources().getColor(R.color.btn_blue_standard_color));
        titleBar.getRightIcon().setVisibility(View.GONE);
        titleBar.setOnRightClickListener(new GroupListAddClickListener(this));

        groupList = findViewById(R.id.group_list);
        groupList.setOnItemClickListener(new GroupListItemClickListener(this));
        Intent intent = getIntent();
        // uid stays null when there is no intent.
        if(intent != null){
           uid = intent.getStringExtra("uid");
        }

        ActivityStack.getInstance().addActivity(activity);
    }

    /**
     * Static accessor the anonymous group-list callback uses to reach the empty-state text.
     */
    public static TextView getEmptyText(GroupListActivity activity){return activity.emptyText;}

    public TextView emptyText;
    public ContactListView groupList;
    public TitleBarLayout titleBar;
    public String uid;

    /**
     * The list view loads its own data, and the TIMGroupManager call is made only to decide
     * whether the empty text shows.
     */
    public void loadGroups(){
        this.groupList.loadDataSource(3);
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack() {
            @Override
            public void onError(int i, String s) {
                // On error a toast shows the code and description, and the empty text keeps its
                // previous visibility.
                ToastUtil.toastShortMessage("获取群列表失败，Error code = " + i + ", desc = " + s);
            }

            @Override
            public void onSuccess(Object obj) {
                List groupInfoList = (List) obj;
               // A result of two groups hides the empty text; an empty list shows it.
               if(groupInfoList.size() != 0)
                {
                    GroupListActivity.getEmptyText(GroupListActivity.this).setVisibility(View.GONE) ;
                }
               else
                {
                    DebugLog.log() ;
                    GroupListActivity.getEmptyText(GroupListActivity.this).setVisibility(View.VISIBLE) ;
                }


            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
       // Reloading on every resume lets groups joined or created on another screen appear when the
       // user comes back.
       loadGroups();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(GroupListActivity.class);
    }


}
