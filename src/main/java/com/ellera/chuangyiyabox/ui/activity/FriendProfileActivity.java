/*
 * Flutter-backed page, opened at the route avatarInfoPage, that shows a contact's profile. `start`
 * passes a ContactItemBean as the "content" extra. `onCreate` copies its id, nickname, avatar URL,
 * friend flag and blacklist flag into fields, then wires the Flutter channels and the shared
 * CameraPicker. When the Flutter page reports that it has initialised, the event handler sends
 * those fields back as the reply. Close and go-back events finish the activity.
 */
package com.ellera.chuangyiyabox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ellera.framework.base.BaseUIFlutterActivity;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import app.activity.ActivityStack;
import app.channel.SingleReplyResult;
import app.chat.CameraPicker;
import app.chat.FlutterChannelManager;
import app.util.DebugLog;
import app.event.MessageEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//查看好友（个人）头像等资料
public class FriendProfileActivity extends BaseUIFlutterActivity {
    public  Activity activity;

    public static void start(Activity activity, ContactItemBean bean) {
        Intent intent = new Intent(activity, FriendProfileActivity.class);
        // The bean travels as a Serializable extra under "content", which onCreate reads back.
        intent.putExtra("content", bean);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        this.cameraPicker.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;

        Intent intent = getIntent();
        Serializable contact = intent.getSerializableExtra("content");
        // Binding happens before the channels are set up, so the fields are filled before the
        // Flutter side can ask for them.
        bindContact(contact);

        if (this.getFlutterEngine() != null) {
            FlutterChannelManager flutterChannelManager=FlutterChannelManager.getInstance();
            flutterChannelManager.setupChannels(this.getFlutterEngine().getDartExecutor());
        }

        ActivityStack.getInstance().addActivity(FriendProfileActivity.this);

        this.cameraPicker.activity=activity;
        // Points the shared picker at this page and its channel, replacing whatever activity and
        // channel name were set before.
        this.cameraPicker.channelName="nativeOtherChannel";
    }



    @Override
    public String getInitialRoute() {
        return "flutter://avatarInfoPage";
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        DebugLog.log();
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log();

        ActivityStack.getInstance().removeActivity(FriendProfileActivity.class);
    }


    public  String friendUid;
    public  String friendName;
    public  String avatarUrl;
    public boolean friend;
    public boolean blacklisted;
    public ContactItemBean contact;

    /**
     * Any value that is not a ContactItemBean, including null, is ignored, leaving the strings
     * null and both flags false.
     */
    public void bindContact(Object data) {
        if (data instanceof ContactItemBean) {
            contact = (ContactItemBean) data;
            friendUid=contact.getId();
            friendName=contact.getNickname();
            avatarUrl=contact.getAvatarurl();
            blacklisted=contact.isBlackList();
            friend=contact.isFriend();
        }
    }

    public SingleReplyResult channelResult;
    public Map<String,Object> channelArgs=new HashMap<>();
    public CameraPicker cameraPicker = CameraPicker.getInstance();
    //Event事件总线
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.type) {
            // Replies every time, even when no contact was bound. The Flutter side receives
            // exactly these keys, including the lowercase "isfriend" and "isblacklist".
            case "avatarInfoPageInitSuccess":
                DebugLog.log();
                channelResult= (SingleReplyResult) event.data.get("MethodChannelResult");
                channelArgs.clear();
                channelArgs.put("friendUid",friendUid);
                channelArgs.put("friendName",friendName);
                channelArgs.put("isfriend",friend);
                channelArgs.put("friendIcon",avatarUrl);
                channelArgs.put("isblacklist",blacklisted);
                channelResult.success(channelArgs);
                break;
            // Finishes directly, without sending the closeChannelPlugin event that goback sends.
            case "avatarInfosettingPageClose":
                DebugLog.log();
                activity.finish();
                break;
            case "goback":
                DebugLog.log();
                channelArgs.clear();
                channelArgs.put("closeChannelPlugin","true");
                FlutterChannelManager.getInstance().streamHandler.sendEvent(channelArgs);
                activity.finish();
                break;
        }
    }

}
