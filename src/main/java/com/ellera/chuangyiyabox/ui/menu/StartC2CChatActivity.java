/*
 * Screen for picking one contact and opening a one-to-one chat with them. onCreate sets up the
 * title bar with a right-hand confirm label and hides its icon. It passes this activity to
 * listener objects for the title bar and for the contact list, which runs in single-select mode.
 * startChat reads selectedContact and, if it is set and still marked selected, opens the chat and
 * closes this screen.
 */
package com.ellera.chuangyiyabox.ui.menu;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ellera.chuangyiyabox.R;
import com.ellera.chuangyiyabox.ui.activity.ChatActivity;
import com.ellera.framework.base.BaseUIActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.ui.popup.menu.StartC2CChatClickListener;
import app.ui.popup.menu.StartC2CChatFinishListener;
import app.ui.popup.menu.StartC2CChatSelectListener;

import java.util.ArrayList;

public class StartC2CChatActivity extends BaseUIActivity {
  public TitleBarLayout titleBar;
  public ContactListView contactList;

  private ArrayList<ContactItemBean> beans = new ArrayList<>();
  public ContactItemBean selectedContact;
  public Activity activity;

  /**
   * The chat title falls back from remark to nickname to id. For example, an empty remark,
   * nickname "Amy" and id "u42" give "Amy". The id itself is passed unchanged whichever name wins.
   */
  public void startChat() {
    // A contact left in the field but no longer marked selected counts as no choice.
    if (selectedContact != null && selectedContact.isSelected()) {
      String chatName = selectedContact.getId();
      if (!TextUtils.isEmpty(selectedContact.getRemark())) {
        chatName = selectedContact.getRemark();
      } else if (!TextUtils.isEmpty(selectedContact.getNickname())) {
        chatName = selectedContact.getNickname();
      }
      ChatActivity.start(activity, selectedContact.getId(), chatName, TIMConversationType.C2C);
      // Finishing right after the launch takes this picker off the back stack.
      activity.finish();
    } else {
      // With no usable choice, a long toast asks the user to pick someone and the screen stays
      // open.
      ToastUtil.toastLongMessage("请选择聊天对象");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this;
    setContentView(R.layout.popup_start_c2c_chat_activity);

    titleBar = findViewById(R.id.start_c2c_chat_title);
    titleBar.setTitle(getResources().getString(R.string.sure), ITitleBarLayout.POSITION.RIGHT);
    titleBar.getRightTitle().setTextColor(getResources().getColor(R.color.title_bar_font_color));
    titleBar.getRightTitle().setTextSize(14);
    titleBar.getRightIcon().setVisibility(View.GONE);
    titleBar.setOnRightClickListener(new StartC2CChatClickListener(StartC2CChatActivity.this));
    titleBar.setOnLeftClickListener(new StartC2CChatFinishListener(StartC2CChatActivity.this));

    contactList = findViewById(R.id.contact_list_view);
    // Single-select mode matches the single selectedContact field.
    contactList.setSingleSelectMode(true);
    contactList.loadDataSource(1);
    contactList.setOnSelectChangeListener(new StartC2CChatSelectListener(StartC2CChatActivity.this));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
