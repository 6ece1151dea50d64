package com.ellera.chuangyiyabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.ellera.chuangyiyabox.ui.activity.AddFriendActivity;
import com.ellera.chuangyiyabox.ui.activity.ChatActivity;
import com.ellera.chuangyiyabox.ui.activity.ChatMoreActivity;
import com.ellera.chuangyiyabox.ui.activity.FriendProfileActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMServer;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.channel.ChatPlatformView;
import app.channel.SingleReplyResult;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

/** The Flutter links (AndroidChannel is in AppStartTest): Dart plays the channels. */
public class FlutterChannelsTest extends AppTest {

    private static ContactItemBean amy() {
        ContactItemBean bean = new ContactItemBean();
        bean.setId("amy");
        bean.setNickname("Amy");
        bean.setAvatarurl("https://img.example/amy.png");
        bean.setFriend(true);
        return bean;
    }

    @Test
    public void tabPagesShowTheirTab() {
        MainActivity main = start(MainActivity.class);
        assertEquals(List.of("ok"), call(homeDart(), MAIN_CHANNEL, "ChatFragmentPage", null));
        assertFalse(main.chatFragment.isHidden());
        assertTrue(main.addressBookFragment.isHidden());
        assertEquals(List.of("ok"), call(homeDart(), MAIN_CHANNEL, "AddressBookFragmentPage", null));
        assertTrue(main.chatFragment.isHidden());
        assertFalse(main.addressBookFragment.isHidden());
        assertEquals(List.of("ok"), call(homeDart(), MAIN_CHANNEL, "HomePageFragmentPage", null));
        assertTrue(main.chatFragment.isHidden() && main.addressBookFragment.isHidden());
        assertFalse(main.homeFragment.isHidden());
    }

    // Home: a toast, then a second GoBack finishes MainActivity
    @Test
    public void goBackOnHomeTwiceFinishes() {
        MainActivity main = start(MainActivity.class);
        assertEquals(List.of("ok"), call(homeDart(), MAIN_CHANNEL, "GoBack", map("OtherActivity", false)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        call(homeDart(), MAIN_CHANNEL, "GoBack", map("OtherActivity", false));
        assertTrue(main.isFinishing());
    }

    // The window: goBack() reads System.currentTimeMillis (real time), so the first press is moved back
    @Test
    public void goBackWindowIsTwoSeconds() {
        MainActivity main = start(MainActivity.class);
        call(homeDart(), MAIN_CHANNEL, "GoBack", map("OtherActivity", false));
        main.lastBackPressTime -= 2500;
        call(homeDart(), MAIN_CHANNEL, "GoBack", map("OtherActivity", false));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        main.lastBackPressTime -= 1500;
        call(homeDart(), MAIN_CHANNEL, "GoBack", map("OtherActivity", false));
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(main.isFinishing());
    }

    // A sub-page open: GoBack {OtherActivity:true} closes it
    @Test
    public void goBackFromHomeClosesOpenSubPage() throws Exception {
        MainActivity main = start(MainActivity.class);
        AddFriendActivity.launch(main);
        Activity addFriend = startNext(main);
        List<Object> events = listen(dartOf(addFriend), OTHER_EVENT_CHANNEL);
        assertEquals(List.of("ok"), call(homeDart(), MAIN_CHANNEL, "GoBack", map("OtherActivity", true)));
        assertEquals(List.of(map("closeChannelPlugin", "true")), events);
        assertTrue(addFriend.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // Unknown methods; arguments that don't fit break nothing
    @Test
    public void unknownMethodsAndUnfitArguments() throws Exception {
        MainActivity main = start(MainActivity.class);
        assertEquals(List.of("notImplemented"), call(homeDart(), MAIN_CHANNEL, "noSuchMethod", null));
        // GoBack unboxes a missing OtherActivity in the handler: the engine answers with its error form
        assertEquals(List.of("error:error"), call(homeDart(), MAIN_CHANNEL, "GoBack", map()));
        // a deferred call whose uid is no String: PageRouter drops it, so no answer
        assertEquals(List.of(), call(homeDart(), MAIN_CHANNEL, "checkFriends", map("uid", 7)));
        assertFalse(main.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(List.of("ok"), call(homeDart(), MAIN_CHANNEL, "HomePageFragmentPage", null));

        ChatMoreActivity.start(main, "amy", "Amy");
        Activity more = startNext(main);
        assertEquals(List.of("notImplemented"), call(dartOf(more), OTHER_CHANNEL, "noSuchMethod", null));
        // not signed in, so no profile was fetched: the page's init is not answered
        assertEquals(List.of(), call(dartOf(more), OTHER_CHANNEL, "chatRoomMorePageInitSuccess", null));
        assertFalse(more.isFinishing());
    }

    @Test
    public void goBackOnSubPageClosesIt() throws Exception {
        MainActivity main = start(MainActivity.class);
        ChatMoreActivity.start(main, "amy", "Amy");
        Activity more = startNext(main);
        List<Object> events = listen(dartOf(more), OTHER_EVENT_CHANNEL);
        assertEquals(List.of("ok"), call(dartOf(more), OTHER_CHANNEL, "GoBack", null));
        assertEquals(List.of(map("closeChannelPlugin", "true")), events);
        assertTrue(more.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void chatMorePageGetsFetchedProfile() throws Exception {
        TIMServer.ensureUser("amy", "Amy", "https://img.example/amy.png", null);
        TIMManager.getInstance().login("me", "sig", new TIMCallBack() {
            public void onError(int code, String desc) { }
            public void onSuccess() { }
        });
        MainActivity main = start(MainActivity.class);
        ChatMoreActivity.start(main, "amy", "amy"); // the chat's name differs: the reply must carry the profile's
        Activity more = startNext(main);
        assertEquals(List.of(map("ChatMoreView", "true", "friendUid", "amy", "friendIcon", "https://img.example/amy.png",
                "friendName", "Amy")), call(dartOf(more), OTHER_CHANNEL, "chatRoomMorePageInitSuccess", null));
    }

    @Test
    public void avatarPageGetsStartedContact() throws Exception {
        MainActivity main = start(MainActivity.class);
        FriendProfileActivity.start(main, amy());
        Activity profile = startNext(main);
        assertEquals(List.of(map("friendUid", "amy", "friendName", "Amy", "isfriend", true,
                "friendIcon", "https://img.example/amy.png", "isblacklist", false)),
                call(dartOf(profile), OTHER_CHANNEL, "avatarInfoPageInitSuccess", null));
    }

    @Test
    public void avatarSettingCloseFinishesProfileAndAddFriend() throws Exception {
        MainActivity main = start(MainActivity.class);
        AddFriendActivity.launch(main);
        Activity addFriend = startNext(main);
        FriendProfileActivity.start(main, amy());
        Activity profile = startNext(main);
        assertEquals(List.of("ok"), call(dartOf(profile), OTHER_CHANNEL, "avatarInfosettingPageClose", null));
        assertTrue(profile.isFinishing() && addFriend.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void basicMessageIsAnsweredAndToasted() {
        start(MainActivity.class);
        List<Object> replies = new ArrayList<>();
        homeDart().sendBasicMessage("Cyy_BasicMessageChannel", "hi", replies::add);
        assertEquals(List.of("BasicMessageChannel收到:hi"), replies);
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void androidViewFactoryAsksTheActivity() {
        MainActivity main = start(MainActivity.class);
        PlatformView view = FlutterEngineCache.getInstance().get("cyy_home_fragment").getPlatformViewRegistry()
                .createView("androidView", app, 1, map("view", "chatView"));
        assertSame(main, ((ChatPlatformView) view).mContext);
        assertNull(view.getView()); // MainActivity provides no view
    }

    // Back key
    @Test
    public void backKeyTellsDart() {
        MainActivity main = start(MainActivity.class);
        List<Object> events = listen(homeDart(), EVENT_CHANNEL);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(List.of(map("goBack", "true")), events);
        assertFalse(main.isFinishing());
    }

    // Unread watcher and logout, through the IM
    @Test
    public void unreadCountAndLogoutReachDart() throws Exception {
        TIMServer.ensureUser("amy", "Amy", "", null);
        MainActivity main = start(MainActivity.class);
        List<Object> events = listen(homeDart(), EVENT_CHANNEL);
        assertEquals(List.of("ok"), call(homeDart(), MAIN_CHANNEL, "imLogin", map("uid", 1001, "imSign", "sig")));
        for (int i = 0; i < 2; i++) {
            TIMServer.asUser("amy", () -> {
                TIMMessage msg = new TIMMessage();
                TIMTextElem text = new TIMTextElem();
                text.setText("hello");
                msg.addElement(text);
                TIMManager.getInstance().getConversation(TIMConversationType.C2C, "1001").sendMessage(msg,
                        new TIMValueCallBack<TIMMessage>() {
                            public void onError(int code, String desc) { }
                            public void onSuccess(TIMMessage m) { }
                        });
            });
        }
        idle();
        List<Object> counts = new ArrayList<>();
        for (Object e : events) if (((Map<?, ?>) e).containsKey("messageCount")) counts.add(e);
        assertEquals(map("messageCount", "2"), counts.get(counts.size() - 1));

        ChatActivity.start(main, "amy", "Amy", TIMConversationType.C2C);
        Activity chat = startNext(main);
        call(homeDart(), MAIN_CHANNEL, "ChatFragmentPage", null);
        events.clear();
        TIMServer.forceOffline();
        idle();
        assertTrue(chat.isFinishing());
        assertTrue(main.chatFragment.isHidden() && main.addressBookFragment.isHidden());
        assertTrue(events.contains(map("logout", "true")));
    }

    // The bands of the unread count
    @Test
    public void unreadCountBands() {
        MainActivity main = start(MainActivity.class);
        List<Object> events = listen(homeDart(), EVENT_CHANNEL);
        for (int n : new int[]{1, 100, 101, 0, -1}) main.updateUnread(n);
        List<Object> expected = new ArrayList<>();
        for (String s : new String[]{"1", "100", "99+", "0", "0"}) expected.add(map("messageCount", s));
        assertEquals(expected, events);
    }

    // a call is answered once: later answers of any kind are dropped
    @Test
    public void singleReplyResultAnswersOnce() {
        List<Object> got = new ArrayList<>();
        SingleReplyResult result = new SingleReplyResult(new MethodChannel.Result() {
            public void success(Object r) { got.add(r); }
            public void error(String code, String message, Object details) { got.add("error:" + code); }
            public void notImplemented() { got.add("notImplemented"); }
        });
        result.success("first");
        result.success("second");
        result.error("e", null, null);
        result.notImplemented();
        assertEquals(List.of("first"), got);
    }
}
