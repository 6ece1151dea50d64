/*
 * Flutter-hosted screen that opens the add-friend route, connects the shared Flutter channels to
 * this activity's engine and keeps itself in the activity stack until destroyed. EventBus messages
 * close it: "goback" first tells the Flutter side to close its channel plugin, while the avatar
 * settings close event finishes it directly.
 */
package com.ellera.chuangyiyabox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ellera.framework.base.BaseUIFlutterActivity;

import app.chat.FlutterChannelManager;
import app.activity.ActivityStack;
import app.event.MessageEvent;
import app.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class AddFriendActivity extends BaseUIFlutterActivity {
    public Activity activity;
    /**
     * Reused for each outgoing event, so it is cleared before new entries are put in.
     */
    public Map<String, String> params = new HashMap<>();
    @Override
    public String getInitialRoute() {
        return "flutter://addFriendPage";
    }
    public static void launch(Activity context) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        // Channels are set up only when an engine exists; without one, this screen connects no
        // channels.
        if (getFlutterEngine() != null) {
            FlutterChannelManager channelManager = FlutterChannelManager.getInstance();
            channelManager.setupChannels(getFlutterEngine().getDartExecutor());
        }
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal goes by class, not by this instance.
        ActivityStack.getInstance().removeActivity(AddFriendActivity.class);
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.type) {
            case "goback":
                DebugLog.trace();
                this.params.clear();
                this.params.put("closeChannelPlugin", "true");
                FlutterChannelManager.getInstance().streamHandler.sendEvent(params);
                this.finish();
                break;
            case "avatarInfosettingPageClose":
                DebugLog.trace();
                this.activity.finish();
                break;
        }
    }
}
