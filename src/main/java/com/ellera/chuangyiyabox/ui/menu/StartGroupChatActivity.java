/*
 * Screen for creating a group chat from picked contacts and a chosen join type. onCreate loads the
 * group-type and join-type string arrays and puts the logged-in user at index 0 of members. It
 * passes this activity to listener objects for the title bar, join-type row and contact list, and
 * applies the intent's type extra last. The join-type row opens a list picker whose result updates
 * joinTypeIndex and the row text together. The remaining state (creating, members, chatType,
 * groupTypes) sits in public fields on the activity each listener is given.
 */
package com.ellera.chuangyiyabox.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ellera.chuangyiyabox.R;
import com.ellera.framework.base.BaseUIActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.SelectionActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import app.ui.popup.menu.StartGroupChatBackListener;
import app.ui.popup.menu.StartGroupChatCreateListener;
import app.ui.popup.menu.StartGroupChatFinishListener;
import app.ui.popup.menu.StartGroupChatSelectListener;
import app.activity.ActivityStack;

import java.util.ArrayList;
import java.util.Arrays;

public class StartGroupChatActivity extends BaseUIActivity {

  public TitleBarLayout titleBar;
  public ContactListView contactList;
  public LineControllerView joinTypeView;
  public boolean creating;
  public ArrayList<GroupMemberInfo> members = new ArrayList<>();
  public int chatType = -1;
  public int joinTypeIndex = 2;
  public ArrayList<String> joinTypes = new ArrayList<>();
  public ArrayList<String> groupTypes = new ArrayList<>();

  public Activity activity;

  /**
   * Launches with type 1, the only value setChatType acts on; any other value leaves the title and
   * join row as the layout set them.
   */
  public static void launchCreateGroup(Activity activity) {
    Intent intent = new Intent(activity, StartGroupChatActivity.class);
    intent.putExtra("type", 1);
    activity.startActivity(intent);
  }

  /**
   * The type is stored even when it is not 1. With no extra, onCreate passes the default 0, so
   * chatType becomes 0; it stays -1 only until onCreate reaches this call.
   */
  public void setChatType(int type) {
    chatType = type;
    if (type == 1) {
      titleBar.setTitle(getResources().getString(R.string.menu_create_group_chat), ITitleBarLayout.POSITION.MIDDLE);
      joinTypeView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Hands the join-type labels and the current index to the shared list picker. The callback gets
   * the picked position as an Integer, which indexes joinTypes for the row text and becomes the
   * default for the next opening.
   */
  public final void selectJoinType() {
    Bundle bundle = new Bundle();
    bundle.putString("title", getResources().getString(R.string.group_join_type));
    bundle.putStringArrayList("list", joinTypes);
    bundle.putInt("default_select_item_index", joinTypeIndex);
    SelectionActivity.startListSelection(this, bundle, new SelectionActivity.OnResultReturnListener() {
      @Override
      public void onReturn(Object text) {
        // The cast assumes the picker returns an Integer position. The text is set from the list
        // before the index is stored, so row and index agree after each pick.
        joinTypeView.setContent(joinTypes.get(((Integer) text).intValue()));
        joinTypeIndex = ((Integer) text).intValue();
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this;
    setContentView(R.layout.popup_start_group_chat_activity);
    // Added again to ActivityStack (already added in BaseActivity; the set holds it once).
    ActivityStack.getInstance().addActivity(this);
    // Both arrays must be filled before joinTypes.get(joinTypeIndex) runs below. With the default
    // index 2, the join-type array needs at least three entries or get throws
    // IndexOutOfBoundsException.
    String[] groupTypeList = getResources().getStringArray(R.array.group_type);
    groupTypes.addAll(Arrays.asList(groupTypeList));
    String[] joinTypeList = getResources().getStringArray(R.array.group_join_type);
    joinTypes.addAll(Arrays.asList(joinTypeList));
    // Only the account is set on this entry, so the creator is in members before any contact is
    // picked.
    GroupMemberInfo info = new GroupMemberInfo();
    info.setAccount(TIMManager.getInstance().getLoginUser());
    members.add(0, info);

    titleBar = findViewById(R.id.group_create_title_bar);
    titleBar.setTitle(getResources().getString(R.string.sure), ITitleBarLayout.POSITION.RIGHT);
    titleBar.getRightTitle().setTextColor(getResources().getColor(R.color.title_bar_font_color));
    titleBar.getRightTitle().setTextSize(14);
    titleBar.getRightIcon().setVisibility(View.GONE);
    titleBar.setOnRightClickListener(new StartGroupChatCreateListener(StartGroupChatActivity.this));
    titleBar.setOnLeftClickListener(new StartGroupChatFinishListener(StartGroupChatActivity.this));

    joinTypeView = findViewById(R.id.group_type_join);
    joinTypeView.setOnClickListener(new StartGroupChatBackListener(StartGroupChatActivity.this));
    joinTypeView.setCanNav(true);
    // Shows the default join type before the picker is ever opened.
    joinTypeView.setContent(joinTypes.get(joinTypeIndex));

    contactList = findViewById(R.id.group_create_member_list);
    contactList.loadDataSource(1);
    contactList.setOnSelectChangeListener(new StartGroupChatSelectListener(StartGroupChatActivity.this));

    // Reading the type last means setChatType runs after titleBar and joinTypeView are found. Run
    // earlier with type 1, it would call methods on null views.
    Intent intent = getIntent();
    int type = intent.getIntExtra("type", 0);
    setChatType(type);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

  }

  /**
   * Lets code holding only an activity reference open the join-type picker by delegating to the
   * instance method.
   */
  public static void showJoinTypeSelection(StartGroupChatActivity parent) {
    parent.selectJoinType();
  }

}
