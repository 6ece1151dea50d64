/*
 * Shows one chat conversation through the UI kit's ChatLayout. `start` packs the id, name and
 * conversation type into a ChatInfo extra. `initChat` reads that extra back and rebuilds the
 * bubbles, title bar, click listeners and input actions. It runs on every `onResume` and
 * `onNewIntent`, so the layout is set up again each time the screen returns or gets a new intent.
 * The activity registers with ActivityStack in `onCreate` and removes its class in `onDestroy`.
 * `onPause` stops audio playback.
 */
package com.ellera.chuangyiyabox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ellera.chuangyiyabox.R;
import com.ellera.framework.base.BaseUIActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;

import app.activity.ActivityStack;
import app.util.DebugLog;
import app.listener.ChatItemClickListener;
import app.listener.ChatMoreClickListener;
import app.listener.FinishChatClickListener;
import app.style.ChatStyle;

public class ChatActivity extends BaseUIActivity {

    /**
     * Read from the intent by initChat; it stays null when the intent has no extras or no
     * "chatInfo" entry, and then none of the layout setup runs.
     */
    public ChatInfo chatInfo;

    public ChatLayout chatLayout;

    public Activity activity;
    public TIMUserProfile userProfile= new TIMUserProfile();//好友的用户资料

    /**
     * Builds a ChatInfo from the three arguments and starts this screen from the given activity.
     */
    public static void start(Activity activity, String chatId, String chatName, TIMConversationType type){
        ChatInfo info = new ChatInfo();
        info.setType(type);
        info.setId(chatId);
        info.setChatName(chatName);

        Intent intent = new Intent(activity, ChatActivity.class);
        // The key "chatInfo" must match the key read back in initChat.
        intent.putExtra("chatInfo", info);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initChat loads its bubble drawables through this reference.
        activity=this;
        setContentView(R.layout.activity_chat_layout);
        // Registered by instance here and removed by class in onDestroy.
        ActivityStack.getInstance().addActivity(ChatActivity.this);
    }

    public  TitleBarLayout titleBar;

    /**
     * Returns before touching any view when the extras or the ChatInfo are missing, which leaves
     * chatLayout null. Because it runs on each resume, initDefault and all listeners are applied
     * again every time.
     */
    public final void initChat() {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return;
        }
        chatInfo=(ChatInfo)bundle.getSerializable("chatInfo");
        if (chatInfo == null) {
            return;
        }
        chatLayout = findViewById(R.id.chat_layout);
        chatLayout.initDefault();
        MessageLayoutUI msgui=	chatLayout.getMessageLayout();
        // Outgoing (right) messages use the yellow bubble and incoming (left) messages use the
        // white one.
        msgui.setRightBubble(activity.getResources().getDrawable(R.drawable.cyy_chat_bg_yellow));
        msgui.setLeftBubble(activity.getResources().getDrawable(R.drawable.cyy_chat_bg_white));

        //在聊天界面设置标题
        chatLayout.setChatInfo(chatInfo);

        //标题栏
        titleBar = chatLayout.getTitleBar();
        // By default the right side of the title bar shows the text "..." and no icon; the Group
        // branch below reverses this.
        titleBar.getRightIcon().setVisibility(View.GONE);
        titleBar.getRightTitle().setTextSize(16);
        titleBar.getRightTitle().setText("...");

        // When the chat id equals "10000", the whole right group is hidden, so the right-side
        // entry cannot be reached in that conversation.
        if("10000".equals(chatInfo.getId())){
            titleBar.getRightGroup().setVisibility(View.GONE);
        }

        titleBar.setOnLeftClickListener(new FinishChatClickListener(this));
        // Only C2C chats get a right-click listener here. Group chats swap the text for a group
        // icon and get no listener in this method. Any other type keeps the "..." text without a
        // listener.
        if(chatInfo.getType() == TIMConversationType.C2C) {
            titleBar.setOnRightClickListener(new ChatMoreClickListener(this));
        } else if(chatInfo.getType() == TIMConversationType.Group){
                titleBar.getRightTitle().setVisibility(View.GONE);
            titleBar.getRightIcon().setVisibility(View.VISIBLE);
            titleBar.getRightIcon().setImageResource(R.drawable.chat_group);

            // These LayoutParams take raw pixels, so the icon is 60x60 px whatever the screen
            // density.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(60, 60);
            titleBar.getRightIcon().setLayoutParams(param);
        }

        chatLayout.getMessageLayout().setOnItemClickListener(new ChatItemClickListener(this));


        //聊天界面样式：头像、气泡和输入栏功能
        ChatStyle style = new ChatStyle(activity);
        MessageLayoutUI styledLayout = chatLayout.getMessageLayout();
        styledLayout.setAvatarRadius(360);
        styledLayout.setAvatarSize(new int[]{48, 48});
        styledLayout.setRightBubble(style.context.getResources().getDrawable(R.drawable.cyy_chat_bg_yellow));
        styledLayout.setLeftBubble(style.context.getResources().getDrawable(R.drawable.cyy_chat_bg_white));
        InputLayout inputLayout = chatLayout.getInputLayout();
        // Passing false keeps camera capture, photo sending and video recording available; passing
        // true removes file sending.
        inputLayout.disableCaptureAction(false);
        inputLayout.disableSendFileAction(true);
        inputLayout.disableSendPhotoAction(false);
        inputLayout.disableVideoRecordAction(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        DebugLog.log();
        // Rebuilds the chat from the current intent each time the screen comes to the foreground.
        initChat();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        DebugLog.log();
        // Without setIntent, getIntent inside initChat would still return the original launch
        // intent and would show the old conversation.
        setIntent(intent);
        initChat();
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log();

        // Stops any voice message that is playing, so it does not keep sounding after the chat
        // leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log();

        // chatLayout is null when initChat returned early, so exitChat is called only when a
        // layout was actually set up.
        if (chatLayout != null) {
            chatLayout.exitChat();
        }

        ActivityStack.getInstance().removeActivity(ChatActivity.class);
    }
}
