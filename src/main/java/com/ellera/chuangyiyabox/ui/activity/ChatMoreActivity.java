/*
 * Flutter-backed "more" page for a one-to-one chat, opened at the route chatRoomMorePage.
 * `onCreate` wires the Flutter channels and reads the ChatInfo. It then asks IMManager for the
 * peer's profile, with ChatMoreProfileCallback handling the result. When the Flutter page reports
 * it is ready through an EventBus MessageEvent, the handler replies with the peer's id, avatar and
 * nickname. Other events close the page or clear local messages. The shared CameraPicker is
 * pointed at this activity, and activity results are forwarded to it.
 */
package com.ellera.chuangyiyabox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ellera.framework.base.BaseUIFlutterActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.activity.ActivityStack;
import app.callback.ResultCallback;
import app.channel.SingleReplyResult;
import app.chat.CameraPicker;
import app.chat.FlutterChannelManager;
import app.chat.IMManager;
import app.util.DebugLog;
import app.event.MessageEvent;
import app.listener.ChatMoreProfileCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//聊天更多功能页（清除好友聊天记录，删除和好友的会话等）
public class ChatMoreActivity extends BaseUIFlutterActivity {
    public Activity activity;

    /**
     * The conversation type is always C2C, whatever the caller's chat is.
     */
    public static void start(Activity activity, String chatId, String chatName){
        ChatInfo info = new ChatInfo();
        info.setType(TIMConversationType.C2C);
        info.setId(chatId);
        info.setChatName(chatName);

        Intent intent = new Intent(activity, ChatMoreActivity.class);
        intent.putExtra("chatInfo", info);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Every result is handed to the picker after super; the picker decides from the request
        // code whether the result concerns it.
        this.cameraPicker.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;

        // The channels are set up only when a Flutter engine exists; otherwise the Dart side gets
        // no handlers from this page.
        if(getFlutterEngine() != null) {
            FlutterChannelManager flutterChannelManager = FlutterChannelManager.getInstance();
            flutterChannelManager.setupChannels(getFlutterEngine().getDartExecutor());
        }

        // Starts the profile request early, so the profile has a chance to arrive before the
        // Flutter page sends its init event.
        loadChatInfo();


        ActivityStack.getInstance().addActivity(ChatMoreActivity.this);

        // This page and FriendProfileActivity both write these fields on the instance from
        // CameraPicker.getInstance(), so the picker reports to whichever of them set the fields
        // last.
        cameraPicker.activity=activity;
        cameraPicker.channelName="nativeOtherChannel";

    }


    @Override
    public String getInitialRoute() {
        return "flutter://chatRoomMorePage";
    }

    public ChatInfo chatInfo;

    /**
     * Leaves chatInfo null and requests no profile when the extras or the ChatInfo entry are
     * missing.
     */
    public final void loadChatInfo(){
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return;
        }
        chatInfo=(ChatInfo)bundle.getSerializable("chatInfo");
        if (chatInfo == null) {
            return;
        }

        DebugLog.log();
        IMManager.getInstance().getUserProfile(chatInfo.getId(), new ChatMoreProfileCallback(this));
    }



    /**
     * Starts empty. The init-event handler checks its identifier to decide whether profile data is
     * available to send.
     */
    public TIMUserProfile userProfile= new TIMUserProfile();//好友的用户资料 (普通会话)

    /**
     * Reply handle taken from the Flutter page's init event. It is answered once, with success.
     */
    public SingleReplyResult channelResult;//flutter端异步回调对象
    /**
     * One map reused for every message to Flutter; it is cleared before each use so keys from an
     * earlier message do not leak into the next.
     */
    public Map<String,Object> channelArgs=new HashMap<>();

    public CameraPicker cameraPicker = CameraPicker.getInstance();

    //Event事件总线
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.type)
        {
            // If the profile has not arrived yet (identifier still null), the handle is stored but
            // no reply is sent from here.
            case "chatRoomMorePageInitSuccess":
                DebugLog.log();
                channelResult= (SingleReplyResult) event.data.get("MethodChannelResult");
                if(userProfile.getIdentifier()!=null)
                {
                    channelArgs.clear();
                    channelArgs.put("ChatMoreView","true");
                    channelArgs.put("friendUid",userProfile.getIdentifier());
                    channelArgs.put("friendIcon",userProfile.getFaceUrl());
                    channelArgs.put("friendName",userProfile.getNickName());
                    channelResult.success(channelArgs);
                }
                break;
            case "goback":
                DebugLog.log();
                channelArgs.clear();
                // Tells the Flutter side over the event stream to close its channel plugin, then
                // the native page finishes.
                channelArgs.put("closeChannelPlugin","true");
                FlutterChannelManager.getInstance().streamHandler.sendEvent(channelArgs);
                activity.finish();
                break;
            case "deleteChatRecord":
                DebugLog.log();

                // event.text is the peer whose local messages are cleared. The page closes only on
                // success; an error leaves it open with a toast.
                IMManager.getInstance().clearLocalMessages(event.text, new ResultCallback() {
                    @Override
                    public void onError(int errorCode, String message) {
                        ToastUtil.toastShortMessage("删除聊天记录失败");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        activity.finish();//删除聊天记录退出该页
                    }
                });
                break;
            case  "deleteConversation":
                DebugLog.log();
                break;

        }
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
    public void onStop() {
        super.onStop();
        DebugLog.log();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log();

        // Removes this activity's class from ActivityStack, pairing with the addActivity call in
        // onCreate.
        ActivityStack.getInstance().removeActivity(ChatMoreActivity.class);
    }
}
