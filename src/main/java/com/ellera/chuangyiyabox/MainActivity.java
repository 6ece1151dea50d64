/*
 * Shows the home, chat and address-book fragments and answers requests from the Flutter side,
 * which arrive either as EventBus MessageEvents keyed by type or as calls on the implemented
 * interfaces. Replies go back through the SingleReplyResult passed with a request, or through the
 * FlutterChannelManager event handler and its sink. Some requests answer later: pickFromGallery,
 * takePhoto, requestLocation and open_complainImage store uid and channelResult first, and the
 * photo, gallery, location and complainImage events read them when they arrive. resultMap is one
 * shared scratch map that each writer clears before filling. IMService is started in onCreate and
 * stopped in onDestroy.
 */
package com.ellera.chuangyiyabox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ellera.chuangyiyabox.service.IMService;
import com.ellera.chuangyiyabox.ui.activity.AddFriendActivity;
import com.ellera.chuangyiyabox.ui.activity.BrowseWebView;
import com.ellera.chuangyiyabox.ui.activity.ChatActivity;
import com.ellera.chuangyiyabox.ui.activity.ChatMoreActivity;
import com.ellera.chuangyiyabox.ui.activity.FriendProfileActivity;
import com.ellera.chuangyiyabox.ui.activity.NewFriendActivity;
import com.ellera.chuangyiyabox.ui.fragment.AddressBookFragment;
import com.ellera.chuangyiyabox.ui.fragment.ChatFragment;
import com.ellera.chuangyiyabox.ui.fragment.HomeFragment;
import com.ellera.framework.base.BaseUIActivity;
import com.ellera.game.CyyUnityPlayerActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import app.activity.ActivityStack;
import app.callback.ImCallback;
import app.callback.PageListener;
import app.callback.ResultCallback;
import app.callback.ViewProvider;
import app.channel.SingleReplyResult;
import app.module.common.event.EventUtils;
import app.event.MessageEvent;
import app.util.DebugLog;
import app.chat.CameraPicker;
import app.chat.FlutterChannelManager;
import app.chat.FriendAddCallback;
import app.chat.IMManager;
import app.chat.LocationHelper;
import app.upload.ImageUploadCallback;
import app.upload.ImageUploadLogger;
import app.upload.PermissionDeniedHandler;
import app.core.oss.ImageUploader;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主容器页面：管理首页、聊天、通讯录 Fragment 切换和 Flutter 通道事件
 */
public class MainActivity extends BaseUIActivity implements PageListener, ImCallback, ViewProvider,
        ConversationManagerKit.MessageUnreadWatcher {

    /**
     * Created in onCreate, or taken from a restored instance in onAttachFragment. It lives in
     * R.id.mMainLayout, while chat and address book share R.id.mframe_layout.
     */
    public HomeFragment homeFragment;
    /**
     * A shared singleton. Its activity and channelName are set back to this activity and
     * "MainChannel" before each camera or gallery request, so its results come back here.
     */
    public CameraPicker cameraPicker = CameraPicker.getInstance();
    public FragmentTransaction homeTransaction = null;

    public ChatFragment chatFragment = null;
    public FragmentTransaction chatTransaction = null;

    public AddressBookFragment addressBookFragment = null;
    public FragmentTransaction addressBookTransaction = null;

    public Activity activity;
    /**
     * Reused by checkChannel, complainImage, myDetail, updateUnread and uploadImages, and each of
     * them clears it before writing.
     */
    public Map<String, String> resultMap = new HashMap();
    /**
     * The reply target waiting for a later event. Only the most recent one is kept, so a second
     * stored request replaces the first before it is answered.
     */
    public SingleReplyResult channelResult;
    /**
     * Milliseconds since the epoch. It starts at 0, so the first goBack always shows the toast.
     */
    public long lastBackPressTime;
    /**
     * Set by pickFromGallery and takePhoto, then read by the photo and gallery events as the
     * upload owner.
     */
    public int uid;
    public String channelPluginName = "MainChannel";
    /**
     * Replaced wholesale by the lists in a complainUpdateImage event; index i of this list pairs
     * with index i of imageNames.
     */
    public List<String> imagePaths = new ArrayList<>();
    public List<String> imageNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.activity = this;
        // The picker is pointed at this activity before the permission check, which may trigger
        // its requests.
        this.cameraPicker.activity = this.activity;
        this.cameraPicker.channelName = "MainChannel";
        checkAllPermissions(new PermissionDeniedHandler(this));
        startService(new Intent(this, IMService.class));
        // onAttachFragment may already have filled these fields during super.onCreate, and then no
        // second copy is added.
        if (homeFragment == null) {
            this.homeFragment = new HomeFragment();
            this.homeTransaction = this.getSupportFragmentManager().beginTransaction();
            this.homeTransaction.add(R.id.mMainLayout, this.homeFragment);
            this.homeTransaction.commit();
        }
        if (this.chatFragment == null) {
            this.chatFragment = new ChatFragment();
            this.chatTransaction = this.getSupportFragmentManager().beginTransaction();
            this.chatTransaction.add(R.id.mframe_layout, this.chatFragment);
            this.chatTransaction.commit();
        }
        if (this.addressBookFragment == null) {
            this.addressBookFragment = new AddressBookFragment();
            this.addressBookTransaction = this.getSupportFragmentManager().beginTransaction();
            this.addressBookTransaction.add(R.id.mframe_layout, this.addressBookFragment);
            this.addressBookTransaction.commit();
        }
        // From here on, unread totals arrive in updateUnread and are forwarded to Flutter.
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
        showFragmentByIndex(0);
    }

    /**
     * Does nothing for a null fragment. Only chat and address book are hidden before the target is
     * shown, so the home fragment is never hidden here. commitAllowingStateLoss lets event-driven
     * switches, such as the one on logout, run after the state has been saved without throwing.
     */
    public final void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (this.chatFragment != null) {
                transaction.hide(this.chatFragment);
            }
            if (this.addressBookFragment != null) {
                transaction.hide(this.addressBookFragment);
            }
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * An index outside 0 to 2 is ignored.
     */
    public final void showFragmentByIndex(int index) {
        switch (index) {
            case 0:
                showFragment(this.homeFragment);
                break;
            case 1:
                showFragment(this.chatFragment);
                break;
            case 2:
                showFragment(this.addressBookFragment);
                break;
            default:
                break;
        }
    }

    /**
     * The tab pages map to fragment indexes: chat (1), address book (2) and home (0).
     */
    @Override
    public void showChatPage() {
        DebugLog.log();
        showFragmentByIndex(1);
    }

    @Override
    public void showAddressBookPage() {
        showFragmentByIndex(2);
    }

    @Override
    public void showHomePage() {
        DebugLog.log();
        showFragmentByIndex(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log();
        stopImService();
        ConversationManagerKit.getInstance().destroyConversation();
    }

    public void stopImService() {
        Intent intent = new Intent(this, IMService.class);
        this.stopService(intent);
    }

    /**
     * Every result goes to the picker first. The game closing with its RESULT_CODE posts a myDetail
     * event, and handling that event asks Flutter to pull the user's details again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.cameraPicker.handleResult(requestCode, resultCode, data);
        if (resultCode == CyyUnityPlayerActivity.RESULT_CODE && requestCode == CyyUnityPlayerActivity.REQUEST_CODE) {
            EventBus.getDefault().post(new MessageEvent("myDetail"));//刷新
        }
    }

    /**
     * A fragment that Android restores fills its empty field, so onCreate does not add a second one.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (this.homeFragment == null && fragment instanceof HomeFragment) {
            this.homeFragment = (HomeFragment) fragment;
        }
        if (this.chatFragment == null && fragment instanceof ChatFragment) {
            this.chatFragment = (ChatFragment) fragment;
        }
        if (this.addressBookFragment == null && fragment instanceof AddressBookFragment) {
            this.addressBookFragment = (AddressBookFragment) fragment;
        }
    }

    /**
     * Back presses never reach the default handler, so this activity is not finished here. Each
     * press is only sent to Flutter as goBack, and it is dropped when no event sink is attached.
     * Exiting goes through goBack().
     */
    @Override
    public void onBackPressed() {
        Map<String, String> map = new HashMap();
        map.put("goBack", "true");
        EventChannel.EventSink mEventSink = FlutterChannelManager.getInstance().eventHandler.sink;
        if (mEventSink != null) {
            mEventSink.success(map);
        }
    }

    /**
     * Runs on the main thread. Each case reads its own keys from event.data, event.listData or
     * event.text. "goback" and unknown types do nothing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.type) {
            case "goback":
                break;
            // This replies to the channelResult stored by requestLocation. A later request that stores
            // its own result replaces it first. replyResult only logs when none was stored.
            case "location":
                DebugLog.print();
                this.replyResult(this.channelResult, event.data);
                break;
            // Answers with the CYY_CHANNEL meta-data value and the version name. If the package
            // lookup fails, the channel is sent as an empty string.
            case "checkChannel":
                this.resultMap.clear();
                String channelName = "";
                try {
                    ApplicationInfo info = this.activity.getPackageManager().getApplicationInfo(this.activity.getPackageName(),
                            PackageManager.GET_META_DATA);
                    channelName = info.metaData.getString("CYY_CHANNEL");
                } catch (PackageManager.NameNotFoundException e) {
                    //ignore
                }
                String versionName = EventUtils.getVersionName(activity);
                this.resultMap.put("channel", channelName);
                this.resultMap.put("versionName", versionName);
                DebugLog.log();
                SingleReplyResult result = (SingleReplyResult) event.data.get("MethodChannelResult");
                result.success(this.resultMap);
                break;
            // Photo and gallery results are handled the same way: the single path is wrapped in a
            // list and uploaded under the uid stored by takePhoto or pickFromGallery.
            case "photo":
                String photoPath = (String) event.data.get("photoPath");
                DebugLog.print();
                List<String> photoPaths = new ArrayList<>();
                photoPaths.add(photoPath);
                this.uploadImages(photoPaths, uid);
                break;
            case "gallery":
                DebugLog.print();
                String galleryPath = (String) event.data.get("photoPath");
                List<String> galleryPaths = new ArrayList<>();
                galleryPaths.add(galleryPath);
                this.uploadImages(galleryPaths, uid);
                break;
            case "checkFriends":
                DebugLog.log();
                String checkPluginName = (String) event.data.get("channelPluginName");
                String checkUid = (String) event.data.get("uid");
                SingleReplyResult checkResult = (SingleReplyResult) event.data.get("MethodChannelResult");
                IMManager.getInstance().checkFriend(checkUid, checkPluginName, checkResult);
                break;
            // Every entry except channelPluginName is joined with commas, and the trailing comma
            // is cut off. For example, entries a.jpg and b.jpg give "a.jpg,b.jpg," and then
            // "a.jpg,b.jpg", in the map's iteration order. The answer goes to the channelResult
            // stored by open_complainImage.
            case "complainImage":
                this.channelPluginName = (String) event.data.get("channelPluginName");
                String allPaths = "";
                for (Map.Entry<String, Object> entry : event.data.entrySet()) {
                    if (!entry.getKey().equals("channelPluginName")) {
                        allPaths = allPaths + entry.getValue() + ",";
                    }
                }
                allPaths = allPaths.substring(0, allPaths.length() - 1);
                DebugLog.print();
                this.resultMap.clear();
                this.resultMap.put("complainImagePaths", allPaths);
                this.channelResult.success(this.resultMap);
                break;
            // Stores the reply target for the coming complainImage event. The picker is redirected
            // to this activity only when the request came from MainChannel, and mode 2 marks it as
            // a complaint picture.
            case "open_complainImage":
                DebugLog.print();
                this.channelResult = (SingleReplyResult) event.data.get("MethodChannelResult");
                this.channelPluginName = (String) event.data.get("channelPluginName");
                if ("MainChannel".equals(this.channelPluginName)) {
                    this.cameraPicker.activity = this.activity;
                    this.cameraPicker.channelName = "MainChannel";
                }
                this.cameraPicker.requestCameraAccess(2);
                break;
            // Each path is uploaded together with the name at the same index and with its index i,
            // so the two lists must be the same length. Each upload reports to an
            // ImageUploadLogger that holds this activity.
            case "complainUpdateImage":
                this.imagePaths = event.listData.get("imagePaths");
                this.imageNames = event.listData.get("imageNames");
                DebugLog.print();
                this.resultMap.clear();
                for (int i = 0; i < this.imagePaths.size(); i++) {
                    String imagePath = this.imagePaths.get(i);
                    String imageName = this.imageNames.get(i);
                    ImageUploader.getInstance().uploadComplainImage(activity, i, imagePath, imageName, new ImageUploadLogger(this));
                }
                break;
            // The reply target is stored on the IMManager singleton and its result map is cleared
            // before the request is sent, and FriendAddCallback is given that manager. The request
            // carries empty add wording and the source "android".
            case "addFriends":
                DebugLog.log();
                String addUid = (String) event.data.get("uid");
                SingleReplyResult replyResult = (SingleReplyResult) event.data.get("MethodChannelResult");
                IMManager imManager = IMManager.getInstance();
                imManager.callback = replyResult;
                imManager.resultMap.clear();
                TIMFriendRequest request = new TIMFriendRequest(addUid);
                request.setAddWording("");
                request.setAddSource("android");
                TIMFriendshipManager.getInstance().addFriend(request, new FriendAddCallback(imManager, this.activity));
                break;

            case "FriendPassVerification":
                DebugLog.log();
                String verificationPluginName = (String) event.data.get("channelPluginName");
                String verificationUid = (String) event.data.get("uid");
                SingleReplyResult verificationResult = (SingleReplyResult) event.data.get("MethodChannelResult");
                // The answer is the shared result map: drop what an earlier check left in it.
                IMManager.getInstance().resultMap.clear();
                IMManager.getInstance().checkPendencyList(verificationUid, verificationPluginName, verificationResult);
                break;

            // Opens a one-to-one chat first, then closes any add-friend and friend-profile screens
            // so that back does not return to them.
            case "chatActivity":
                DebugLog.log();
                String chatUid = (String) event.data.get("uid");
                String name = (String) event.data.get("name");
                ChatActivity.start(this.activity, chatUid, name, TIMConversationType.C2C);
                ActivityStack.getInstance().finishActivity(AddFriendActivity.class);
                ActivityStack.getInstance().finishActivity(FriendProfileActivity.class);
                break;
            case "imlogin":
                DebugLog.log();
                initIM();
                break;
            case "imlogout":
                DebugLog.log();
                logoutIM();
                break;
            // Closes the chat and friend screens, returns to the home tab, and tells Flutter with
            // logout=true when an event sink is attached.
            case "logout":
                DebugLog.log();
                ActivityStack.getInstance().finishActivity(AddFriendActivity.class);
                ActivityStack.getInstance().finishActivity(ChatActivity.class);
                ActivityStack.getInstance().finishActivity(FriendProfileActivity.class);
                ActivityStack.getInstance().finishActivity(NewFriendActivity.class);
                ActivityStack.getInstance().finishActivity(ChatMoreActivity.class);
                showFragmentByIndex(0);
                Map<String, String> map1 = new HashMap();
                map1.put("logout", "true");
                EventChannel.EventSink mEventSink = FlutterChannelManager.getInstance().eventHandler.sink;
                if (mEventSink != null) {
                    mEventSink.success(map1);
                }
                break;
            // Also reached when the game returns through onActivityResult. The request is sent
            // through the event handler's send method rather than straight to the sink.
            case "myDetail":
                DebugLog.log();
                this.resultMap.clear();
                this.resultMap.put("pullMyDetail", "true");
                FlutterChannelManager.getInstance().eventHandler.send(this.resultMap);
                break;
            // event.text names the conversation. When the delete succeeds, the chat screens are
            // closed; errors are ignored.
            case "deleteConversation":
                IMManager.getInstance().deleteConversation(event.text, new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        ActivityStack.getInstance().finishActivity(ChatActivity.class);
                        ActivityStack.getInstance().finishActivity(ChatMoreActivity.class);
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.log();
    }

    /**
     * Counts from 1 to 100 are sent as they are, anything above 100 becomes "99+", and zero or
     * negative counts become "0". For example, 100 gives "100" and 101 gives "99+".
     */
    @Override
    public void updateUnread(int count) {
        DebugLog.log();
        this.resultMap.clear();
        if (count > 0 && count <= 100) {
            this.resultMap.put("messageCount", String.valueOf(count));
            FlutterChannelManager.getInstance().eventHandler.send(this.resultMap);
        } else if (count > 100) {
            this.resultMap.put("messageCount", "99+");
            FlutterChannelManager.getInstance().eventHandler.send(this.resultMap);
        } else {
            this.resultMap.put("messageCount", "0");
            FlutterChannelManager.getInstance().eventHandler.send(this.resultMap);
        }
    }


    /**
     * The uid and reply target are stored before the picker is started, so the later upload and
     * reply use them. The mode number passed to the picker differs per caller: 0 here, 1 in
     * takePhoto, 2 for open_complainImage.
     */
    @Override
    public void pickFromGallery(int uid, SingleReplyResult result) {
        this.uid = uid;
        this.channelResult = result;
        this.cameraPicker.activity = this.activity;
        this.cameraPicker.channelName = "MainChannel";
        this.cameraPicker.requestCameraAccess(0);
    }

    /**
     * The new state is stored before isNetworkConnected() runs.
     */
    @Override
    public void onNetworkChanged(int state) {
        this.networkState = state;
        isNetworkConnected();
        DebugLog.log();
    }

    /**
     * Both view getters return null, so no native view is supplied.
     */
    @Override
    public View getChatView() {
        DebugLog.log();
        return null;
    }

    @Override
    public View getAddressBookView() {
        return null;
    }

    @Override
    public void openWebView(String url) {
        BrowseWebView.start(this.activity, url);
    }

    /**
     * A double press exits. With a first press at time t, a second press at t+1500 is not more
     * than 2000 ms later, so the activity finishes. A second press at t+2500 shows the toast again
     * and restarts the window.
     */
    @Override
    public void goBack() {
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
            this.lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
        } else {
            this.finish();
        }
    }

    /**
     * The stored result is answered by the "location" event once LocationHelper reports.
     */
    @Override
    public void requestLocation(SingleReplyResult result) {
        this.channelResult = result;
        LocationHelper.getInstance().requestLocation(this.activity);
    }

    @Override
    public void takePhoto(int uid, SingleReplyResult result) {
        this.uid = uid;
        this.channelResult = result;
        this.cameraPicker.activity = this.activity;
        this.cameraPicker.channelName = "MainChannel";
        this.cameraPicker.requestCameraAccess(1);
    }

    /**
     * Starts the game screen with the fixed service hosts, the player data and the app version
     * name. Its closing result is handled in onActivityResult.
     */
    @Override
    public void openGame(String token, String udid, int uid, String nickname, int game, String headImageUrl,
                         int sex) {
        DebugLog.log();
        String versionName = EventUtils.getVersionName(this.activity);
        CyyUnityPlayerActivity.startCyyUnityPlayerActivity
                (this.activity, "https://api.game-service.example", "https://assets.game-service.example",
                        "kbe.game-service.example", token, udid, uid, game, nickname, headImageUrl, sex,
                        versionName, 0);
    }

    /**
     * With no stored target, the data is dropped and only a log line is written.
     */
    public final void replyResult(SingleReplyResult result, Object data) {
        if (result != null) {
            result.success(data);
        } else {
            DebugLog.log();
        }
    }

    /**
     * Clears resultMap, then uploads each path with its list index as the position. Each upload
     * reports to an ImageUploadCallback that holds this activity.
     */
    public final void uploadImages(List<String> paths, int uid) {
        this.resultMap.clear();
        for (int i = 0; i < paths.size(); i++) {
            String imagePath = paths.get(i);
            DebugLog.print();
            ImageUploader.getInstance().upload(activity, uid, i, imagePath, new ImageUploadCallback(this));
        }
    }
}
