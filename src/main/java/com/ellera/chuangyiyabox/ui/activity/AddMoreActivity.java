/*
 * Screen for adding a group. start packs a uid and an isGroup flag into an Intent extra each.
 * onCreate builds the title bar, with its right group hidden and a FinishAddMoreClickListener on
 * the back side, and then reads those two extras back.
 */
package com.ellera.chuangyiyabox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ellera.chuangyiyabox.R;
import com.ellera.framework.base.BaseUIActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

import app.listener.FinishAddMoreClickListener;

//添加群组页面
public class AddMoreActivity extends BaseUIActivity {
    /**
     * Opened by "add group" from the address-book menu and the group list; its title bar's back
     * finishes it.
     */
    public Activity activity;
    public TitleBarLayout titleBar;
    public String uid;
    public boolean isGroup;

    public static void start(Activity activity, String uid, boolean isGroup) {
        Intent intent = new Intent(activity, AddMoreActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("isGroup", isGroup);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_add_more_layout);
        titleBar = findViewById(R.id.add_more_titlebar);
        titleBar.getMiddleTitle().setText(getResources().getString(R.string.add_group));
        titleBar.getRightGroup().setVisibility(View.GONE);
        titleBar.setOnLeftClickListener(new FinishAddMoreClickListener(this));

        // Without the extras, uid is null and isGroup falls back to false.
        uid = getIntent().getStringExtra("uid");
        isGroup = getIntent().getBooleanExtra("isGroup", false);
    }
}
