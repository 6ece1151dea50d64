/*
 * Exercises the IM methods Dart invokes on the main channel from the home screen and on the other
 * channel from sub-pages. Users, friendships, blacklists and messages are prepared through
 * TIMServer before signing in, either with loggedIn or with the imLogin call. Each test then
 * checks the channel reply, which call returns as a list, and the native effects: stored prefs,
 * conversation and contact lists, started activities, toasts and finished pages. The check helper
 * builds the four-key map checkFriends answers with, every value a string.
 */
package com.ellera.chuangyiyabox.im;

import static com.tencent.imsdk.TIMConversationType.C2C;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellera.chuangyiyabox.MainActivity;
import com.ellera.chuangyiyabox.ui.activity.AddFriendActivity;
import com.ellera.chuangyiyabox.ui.activity.ChatActivity;
import com.ellera.chuangyiyabox.ui.activity.ChatMoreActivity;
import com.ellera.chuangyiyabox.ui.activity.FriendProfileActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMServer;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.util.PluginManager;

/** The IM calls Dart makes on "Cyy_MethodChannelPlugin" and on the sub-pages' "Cyy_NativeOther_methodChannel". */
public class ImChannelTest extends ImTest {

    /** imLogin stores uid and sign, signs in, loads conversations, contacts and the request count; imLogout signs out. */
    @Test
    public void imLoginLoadsTheListsAndImLogoutSignsOut() {
        // ALLOW_ANY makes the add below succeed at once, so 10004 is a contact; 10002 adding ME
        // leaves one request to me, the source of the count "1".
        TIMServer.ensureUser("10004", "好友", null, TIMServer.ALLOW_ANY);
        addFriend(ME, "10004");
        addFriend("10002", ME);
        // The message from 10003 makes the only conversation, so it is first after login.
        send("10003", C2C, ME, "hi");
        main = start(MainActivity.class);
        // Listening starts before imLogin so the count event posted during login is caught.
        List<Object> events = listen(homeDart(), EVENT_CHANNEL);

        // uid goes in as the integer 10001 and comes back from prefs as the string ME, so the
        // handler stores it as text.
        assertEquals("[ok]", call(homeDart(), MAIN_CHANNEL, "imLogin", map("uid", 10001, "imSign", "sig")).toString());
        assertEquals(ME, PluginManager.getInstance().preferences.getString("uid", null));
        assertEquals("sig", PluginManager.getInstance().preferences.getString("imSign", null));
        assertEquals(ME, TIMManager.getInstance().getLoginUser());
        assertEquals("10003", ConversationManagerKit.getInstance().getConversations().get(0).getId());
        List<ContactItemBean> contacts = main.addressBookFragment.contactLayout.getContactListView().getData();
        // Three rows: the two fixed entries (new friends, groups) and then 10004 at index 2.
        assertEquals(3, contacts.size());
        assertEquals("好友", contacts.get(2).getNickname());
        // The event list is the failure message, so a mismatch prints everything received; the
        // count arrives as a string.
        assertTrue(events.toString(), events.contains(map("newFriendUnreadCount", "1")));

        // imLogout takes no arguments; signing out also empties the kit's conversation list.
        assertEquals("[ok]", call(homeDart(), MAIN_CHANNEL, "imLogout", null).toString());
        assertNull(TIMManager.getInstance().getLoginUser());
        assertTrue(ConversationManagerKit.getInstance().getConversations().isEmpty());
    }

    /** The badge rule beside the count above: 100 and more "99+", none "0". */
    @Test
    public void newFriendCountBadge() {
        main = start(MainActivity.class);
        List<Object> events = listen(homeDart(), EVENT_CHANNEL);
        // Called directly on the fragment without signing in, so only the formatting is checked;
        // events arrive in call order.
        main.addressBookFragment.reportUnreadCount(100);
        main.addressBookFragment.reportUnreadCount(0);
        assertEquals(List.of(map("newFriendUnreadCount", "99+"), map("newFriendUnreadCount", "0")), events);
    }

    /** IMManager's check chain (friends, blacklist, requests to me) for each relation, one-way included, on either channel. */
    @Test
    public void checkFriendsForFriendStrangerBlacklistedAndPending() {
        TIMServer.ensureUser("10004", "好友", null, TIMServer.ALLOW_ANY);
        TIMServer.ensureUser("10005", "路人", null, null);
        addFriend(ME, "10004");
        // 10006 is never created with ensureUser; being on my blacklist alone makes isBlacklist
        // true.
        TIMServer.addToBlackList(ME, "10006");
        TIMServer.ensureUser("10007", "单向", null, TIMServer.ALLOW_ANY);
        addFriend(ME, "10007");
        TIMServer.addToBlackList("10007", ME); // 10007 drops me; I still have 10007: one way, not friends
        // Fixes the server clock, so the request from 10002 below carries addTime 1700000000,
        // returned as the string "1700000000".
        TIMServer.setTime(1700000000L);
        addFriend("10002", ME);
        loggedIn();

        assertEquals(List.of(check("true", "false", "false", "0")), call(homeDart(), MAIN_CHANNEL, "checkFriends", map("uid", "10004")));
        assertEquals(List.of(check("false", "false", "false", "0")), call(homeDart(), MAIN_CHANNEL, "checkFriends", map("uid", "10005")));
        assertEquals(List.of(check("false", "true", "false", "0")), call(homeDart(), MAIN_CHANNEL, "checkFriends", map("uid", "10006")));
        assertEquals(List.of(check("false", "false", "false", "0")), call(homeDart(), MAIN_CHANNEL, "checkFriends", map("uid", "10007")));
        // Asked from a sub-page on the other channel, the answer has the same shape and shows the
        // pending request with its time.
        FriendProfileActivity profile = start(FriendProfileActivity.class);
        assertEquals(List.of(check("false", "false", "true", "1700000000")),
                call(dartOf(profile), OTHER_CHANNEL, "checkFriends", map("uid", "10002")));
    }

    /**
     * Arguments follow the key order: friend, blacklist, pending request, add time.
     */
    private static Object check(String friend, String black, String pending, String addTime) {
        return map("isFriend", friend, "isBlacklist", black, "FriendPassVerification", pending,
                "FriendPassVerification_addTime", addTime);
    }

    /** Verification answers from the requests to me, whatever an earlier check left. */
    @Test
    public void verificationReadsTheRequestsToMe() {
        // 10005 sent me no request, so it answers "false" with time "0".
        TIMServer.ensureUser("10005", "路人", null, null);
        TIMServer.setTime(1700000000L);
        addFriend("10002", ME);
        loggedIn();

        assertEquals(List.of(map("FriendPassVerification", "true", "FriendPassVerification_addTime", "1700000000")),
                call(homeDart(), MAIN_CHANNEL, "verification", map("uid", "10002")));
        assertEquals(List.of(map("FriendPassVerification", "false", "FriendPassVerification_addTime", "0")),
                call(homeDart(), MAIN_CHANNEL, "verification", map("uid", "10005")));
    }

    /** FriendAddCallback's codes by the other user's setting (0, 30539, 30516), another code answers an error; an error toasts and answers too. */
    @Test
    public void addFriendsAnswersByTheOtherUsersSetting() {
        // Names are empty; only the add setting differs, and that alone decides the reply text.
        TIMServer.ensureUser("20001", "", null, TIMServer.ALLOW_ANY);
        TIMServer.ensureUser("20002", "", null, TIMServer.NEED_CONFIRM);
        TIMServer.ensureUser("20003", "", null, TIMServer.DENY_ANY);
        TIMServer.ensureUser("20004", "", null, TIMServer.ALLOW_ANY);
        // 20004 allows anyone but has blacklisted me, so this add ends with a code of its own
        // instead of a map.
        TIMServer.addToBlackList("20004", ME);
        loggedIn();

        assertEquals(List.of(map("addFriend", "操作成功")), call(homeDart(), MAIN_CHANNEL, "addFriends", map("uid", "20001")));
        assertEquals(List.of(map("addFriend", "等待好友审核同意")), call(homeDart(), MAIN_CHANNEL, "addFriends", map("uid", "20002")));
        assertEquals(List.of(map("addFriend", "好友已设置为禁止加好友")), call(homeDart(), MAIN_CHANNEL, "addFriends", map("uid", "20003")));
        // The ALLOW_ANY add took effect at once: 20001 now checks as a friend.
        assertEquals(List.of(check("true", "false", "false", "0")), call(homeDart(), MAIN_CHANNEL, "checkFriends", map("uid", "20001")));

        // A result code outside the three handled ones answers "error:" plus the code.
        assertEquals(List.of("error:30525"), call(homeDart(), MAIN_CHANNEL, "addFriends", map("uid", "20004")));

        // A user that does not exist makes the call itself fail; that path answers the error code
        // and also shows the toast checked next.
        assertEquals(List.of("error:6023"), call(homeDart(), MAIN_CHANNEL, "addFriends", map("uid", "nobody")));
        assertEquals("添加好友失败", ShadowToast.getTextOfLatestToast());
    }

    /** openChatActivity on either channel opens the C2C chat; the add-friend page closes. */
    @Test
    public void openChatActivityOnEitherChannel() throws Exception {
        TIMServer.ensureUser("10002", "小明", null, null);
        send("10002", C2C, ME, "你好");
        loggedIn();

        // A C2C chat opened from the home channel; next reads the activity main started.
        assertEquals("[ok]", call(homeDart(), MAIN_CHANNEL, "openChatActivity", map("uid", "10002", "name", "小明")).toString());
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals("10002", chat.chatInfo.getId());
        assertEquals(C2C, chat.chatInfo.getType());
        // The first message row carries the text in its extra field.
        assertEquals("你好", chat.chatLayout.getMessageLayout().getData().get(0).getExtra());

        AddFriendActivity addFriend = start(AddFriendActivity.class);
        // From the add-friend page the chat launch is seen on main's shadow, an empty name is
        // accepted, and the add-friend page finishes.
        assertEquals("[ok]", call(dartOf(addFriend), OTHER_CHANNEL, "openChatActivity", map("uid", "10003", "name", "")).toString());
        assertEquals("10003", next(main, ChatActivity.class).chatInfo.getId());
        assertTrue(addFriend.isFinishing());
    }

    /** deleteConversation from the chat's "more" page deletes it on the server and closes chat and page. */
    @Test
    public void deleteConversationClosesChatAndMorePage() throws Exception {
        TIMServer.ensureUser("10002", "小明", null, null);
        send("10002", C2C, ME, "你好");
        loggedIn();
        call(homeDart(), MAIN_CHANNEL, "openChatActivity", map("uid", "10002", "name", "小明"));
        ChatActivity chat = next(main, ChatActivity.class);
        // The chat title bar's right group opens the "more" page.
        chat.titleBar.getRightGroup().performClick();
        ChatMoreActivity more = next(chat, ChatMoreActivity.class);

        // This method takes friendUid, not uid.
        assertEquals("[ok]", call(dartOf(more), OTHER_CHANNEL, "deleteConversation", map("friendUid", "10002")).toString());
        // The conversation is gone on the server, and both the chat and the "more" page finish.
        assertTrue(TIMManager.getInstance().getConversationList().isEmpty());
        assertTrue(chat.isFinishing() && more.isFinishing());
    }

    /** deleteChatRecord clears my copy of the messages and closes the page; the conversation stays. */
    @Test
    public void deleteChatRecordClearsMessages() throws Exception {
        TIMServer.ensureUser("10002", "小明", null, null);
        // One message each way, so both sides of the record exist before clearing.
        send("10002", C2C, ME, "a");
        send(ME, C2C, "10002", "b");
        loggedIn();
        // The "more" page is opened directly, with no chat underneath.
        ChatMoreActivity.start(main, "10002", "小明");
        ChatMoreActivity more = next(main, ChatMoreActivity.class);

        assertEquals("[ok]", call(dartOf(more), OTHER_CHANNEL, "deleteChatRecord", map("friendUid", "10002")).toString());
        assertTrue(more.isFinishing());
        // The conversation stays but has no last message left.
        assertEquals(1, TIMManager.getInstance().getConversationList().size());
        assertNull(TIMManager.getInstance().getConversationList().get(0).getLastMsg());
    }
}
