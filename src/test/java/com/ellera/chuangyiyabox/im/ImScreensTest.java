/*
 * Drives the native IM screens above a signed-in MainActivity: the conversation list in
 * chatFragment, the address book in addressBookFragment, ChatActivity, NewFriendActivity,
 * GroupListActivity with AddMoreActivity, the C2C and group pickers, and IMService. Each test
 * seeds TIMServer with users, friendships, groups and messages, signs in, then clicks rows and
 * title-bar buttons and follows each started activity with next. Helpers create groups as another
 * user, open the conversation pop menu, bind chat or new-friend rows to reach their views, and
 * find a plain ListView in a layout. The last test registers an EventBus subscriber to catch the
 * events IMService re-posts.
 */
package com.ellera.chuangyiyabox.im;

import static com.tencent.imsdk.TIMConversationType.C2C;
import static com.tencent.imsdk.TIMConversationType.Group;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellera.chuangyiyabox.MainActivity;
import com.ellera.chuangyiyabox.R;
import com.ellera.chuangyiyabox.im.contact.NewFriendRecyclerViewAdapter;
import com.ellera.chuangyiyabox.service.IMService;
import com.ellera.chuangyiyabox.ui.activity.AddFriendActivity;
import com.ellera.chuangyiyabox.ui.activity.AddMoreActivity;
import com.ellera.chuangyiyabox.ui.activity.ChatActivity;
import com.ellera.chuangyiyabox.ui.activity.FriendProfileActivity;
import com.ellera.chuangyiyabox.ui.activity.GroupListActivity;
import com.ellera.chuangyiyabox.ui.activity.NewFriendActivity;
import com.ellera.chuangyiyabox.ui.fragment.ChatFragment;
import com.ellera.chuangyiyabox.ui.menu.StartC2CChatActivity;
import com.ellera.chuangyiyabox.ui.menu.StartGroupChatActivity;
import com.ellera.framework.db.NewFriend;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMServer;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.qcloud.tim.uikit.component.SelectionActivity;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import app.event.MessageEvent;
import app.friend.FriendRepository;
import app.util.PluginManager;

/** The native IM screens: conversation list, address book, chat, new friends, groups, pickers, and IMService. */
public class ImScreensTest extends ImTest {

    /**
     * Runs as owner, so owner creates the group with the given members; onError throws so a setup
     * failure fails the test. The tests below address the first group created as "group1".
     */
    static void createGroup(String owner, String name, String... members) {
        TIMServer.asUser(owner, () -> TIMGroupManager.getInstance().createGroup("Public", name, List.of(members), -1,
                new TIMValueCallBack<String>() {
                    public void onError(int code, String desc) { throw new AssertionError(desc); }
                    public void onSuccess(String id) { }
                }));
    }

    /** Long-presses row position of the conversation list and taps entry i of the pop menu. */
    static void popMenu(ChatFragment chat, int position, int i) {
        ListView list = chat.conversationLayout.getConversationList().getListView();
        // Builds the row view from the adapter and calls the long-click listener directly, passing
        // the position as the id too.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        // Then clicks entry i of the pop menu; idle runs posted work so the list reflects the
        // action before assertions.
        chat.popMenuList.performItemClick(null, i, i);
        idle();
    }

    /** Rows from the server; a tap opens the chat by type; pin, unpin and delete; the "+" menu. */
    @Test
    public void conversationList() throws Exception {
        TIMServer.ensureUser("10002", "小明", null, null);
        send("10002", C2C, ME, "hi");
        createGroup("10003", "群一", ME);
        // Sent after the C2C message, this group message is the newer one.
        send("10003", Group, "group1", "大家好");
        loggedIn();
        ChatFragment chat = main.chatFragment;
        ListView list = chat.conversationLayout.getConversationList().getListView();
        // Two rows: the group, holding the newer message, above the C2C chat.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("群一", ((ConversationInfo) list.getAdapter().getItem(0)).getTitle());
        assertEquals("小明", ((ConversationInfo) list.getAdapter().getItem(1)).getTitle());

        // Row 0 is the group, so the chat opens as Group with the group ID.
        list.performItemClick(null, 0, 0);
        ChatActivity group = next(main, ChatActivity.class);
        assertEquals(Group, group.chatInfo.getType());
        assertEquals("group1", group.chatInfo.getId());
        list.performItemClick(null, 1, 1);
        assertEquals(C2C, next(main, ChatActivity.class).chatInfo.getType());

        // Entry 0 on row 1 pins the C2C chat: the server marks it top and the kit list moves it to
        // the first place.
        popMenu(chat, 1, 0);
        assertTrue(TIMManager.getInstance().getConversationList().get(0).isTop());
        assertEquals("10002", ConversationManagerKit.getInstance().getConversations().get(0).getId());
        // Row 0 is now the pinned chat, so its first entry carries the unpin label, and choosing
        // it unpins.
        popMenu(chat, 0, 0);
        assertEquals(main.getString(R.string.quit_chat_top), chat.popMenuActions.get(0).getActionName());
        assertFalse(TIMManager.getInstance().getConversationList().get(1).isTop());
        // Entry 1 deletes the conversation on the server and from the list.
        popMenu(chat, 0, 1);
        assertEquals(1, TIMManager.getInstance().getConversationList().size());
        assertEquals(1, list.getAdapter().getCount());

        // The "+" menu: entry 0 starts the C2C picker, entry 1 the group picker with chatType 1.
        chat.conversationLayout.getTitleBar().getRightGroup().performClick();
        chat.titleBarHelper.listView.performItemClick(null, 0, 0);
        next(main, StartC2CChatActivity.class);
        chat.conversationLayout.getTitleBar().getRightGroup().performClick();
        chat.titleBarHelper.listView.performItemClick(null, 1, 1);
        assertEquals(1, next(main, StartGroupChatActivity.class).chatType);
    }

    /** Row 0 new friends, row 1 groups, a friend's profile; the "+" menu adds a friend or a group. */
    @Test
    public void addressBook() throws Exception {
        TIMServer.ensureUser("10004", "好友", null, TIMServer.ALLOW_ANY);
        addFriend(ME, "10004");
        loggedIn();
        ListView list = main.addressBookFragment.contactLayout.getContactListView().getListView();

        // Rows 0 and 1 are fixed entries that carry the signed-in uid; row 2 is the first friend.
        list.performItemClick(null, 0, 0);
        assertEquals(ME, next(main, NewFriendActivity.class).uid);
        list.performItemClick(null, 1, 1);
        assertEquals(ME, next(main, GroupListActivity.class).uid);
        list.performItemClick(null, 2, 2);
        FriendProfileActivity profile = next(main, FriendProfileActivity.class);
        assertEquals("10004", profile.friendUid);
        assertEquals("好友", profile.friendName);

        // The "+" menu: entry 0 adds a friend, entry 1 opens AddMoreActivity in group mode.
        main.addressBookFragment.contactLayout.getTitleBar().getRightGroup().performClick();
        main.addressBookFragment.titleBarHelper.listView.performItemClick(null, 0, 0);
        next(main, AddFriendActivity.class);
        main.addressBookFragment.contactLayout.getTitleBar().getRightGroup().performClick();
        main.addressBookFragment.titleBarHelper.listView.performItemClick(null, 1, 1);
        assertTrue(next(main, AddMoreActivity.class).isGroup);
    }

    /** The chat shows the messages; an avatar opens the profile (a group sender's fetched first). */
    @Test
    public void chatShowsMessagesAndAvatarsOpenProfiles() throws Exception {
        TIMServer.ensureUser("10002", "小明", null, null);
        TIMServer.ensureUser("10003", "群主", null, null);
        send("10002", C2C, ME, "你好");
        send(ME, C2C, "10002", "在");
        createGroup("10003", "群一", ME);
        send("10003", Group, "group1", "大家好");
        loggedIn();

        ChatActivity.start(main, "10002", "小明", C2C);
        ChatActivity chat = next(main, ChatActivity.class);
        // Rows follow the order sent: the incoming message, then mine.
        assertEquals("你好", chat.chatLayout.getMessageLayout().getData().get(0).getExtra());
        assertEquals("在", chat.chatLayout.getMessageLayout().getData().get(1).getExtra());
        // Row 0's avatar belongs to its sender, 10002.
        avatar(chat, 0).performClick();
        assertEquals("10002", next(chat, FriendProfileActivity.class).friendUid);

        ChatActivity.start(main, "group1", "群一", Group); // the open chat brought back with another conversation
        // Hands the intent main just started to the already open chat through onNewIntent, which
        // must switch it to the group.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(chat, shadowOf(main).getNextStartedActivity());
        assertEquals("group1", chat.chatInfo.getId());

        ChatActivity.start(main, "group1", "群一", Group);
        ChatActivity group = next(main, ChatActivity.class);
        // In a group the sender is fetched first, so the profile gets both 10003's ID and its
        // nickname.
        avatar(group, 0).performClick();
        FriendProfileActivity sender = next(group, FriendProfileActivity.class);
        assertEquals("10003", sender.friendUid);
        assertEquals("群主", sender.friendName);
    }

    static View avatar(ChatActivity chat, int row) {
        ListView list = chat.chatLayout.getMessageLayout().getListView();
        // Relies on the message row layout holding the avatar as its first child.
        return ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(0);
    }

    /** Requests stored, read and deleted on the server; rows with state; tap, update from Dart, swipe-delete, none, then a new one. */
    @Test
    public void newFriends() throws Exception {
        TIMServer.ensureUser("10002", "小明", null, null);
        TIMServer.ensureUser("10003", "小红", null, null);
        TIMServer.setTime(1700000000L);
        addFriend("10002", ME);
        addFriend("10003", ME);
        loggedIn();
        NewFriendActivity.start(main, ME);
        NewFriendActivity page = next(main, NewFriendActivity.class);
        // The page loads asynchronously, so await polls until the adapter exists and holds both
        // requests.
        await(() -> page.adapter != null && page.adapter.getItemCount() == 2);

        // Opening the page copied the requests into the local repository; 10003, added later, is
        // first, and its saveTime is the server time set above.
        List<NewFriend> stored = FriendRepository.getInstance().findAll();
        assertEquals(2, stored.size());
        assertEquals("10003", stored.get(0).getFriendId());
        assertEquals(1700000000L, stored.get(0).getSaveTime());
        // The page also removed the requests on the server and reported them read, so the pending
        // list is empty with no unread count.
        TIMServer.asUser(ME, () -> TIMFriendshipManager.getInstance().getPendencyList(
                new TIMFriendPendencyRequest(),
                new TIMValueCallBack<TIMFriendPendencyResponse>() {
                    public void onError(int code, String desc) { throw new AssertionError(desc); }
                    public void onSuccess(TIMFriendPendencyResponse r) {
                        assertTrue(r.getItems().isEmpty());
                        assertEquals(0, r.getUnreadCnt());
                    }
                }));
        assertEquals(View.GONE, page.emptyText.getVisibility());

        NewFriendRecyclerViewAdapter.FriendViewHolder row = row(page, 0);
        assertEquals("小红", row.name.getText().toString());
        // The time is seconds times 1000, formatted as yyyy-MM-dd HH:mm in the default time zone,
        // so the expected text is built the same way rather than fixed.
        assertEquals("申请时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000000000L)),
                row.description.getText().toString());
        assertEquals("申请好友", row.tipText.getText().toString());
        row.itemLayout.performClick();
        FriendProfileActivity profile = next(page, FriendProfileActivity.class);
        assertEquals("10003", profile.friendUid);

        // Dart records the answer for 10003; the stored row then holds isAgree 0.
        assertEquals("[ok]", call(dartOf(profile), OTHER_CHANNEL, "updateNewFriendData",
                map("uid", "10003", "isAgree", 0, "existenceAddTime", "1700000000")).toString());
        assertEquals(0, FriendRepository.getInstance().findByFriendId("10003").get(0).getIsAgree());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page); // back from the profile page
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        // The resume reloads the rows, and the tip text changes to the agreed label.
        await(() -> "已同意".equals(row(page, 0).tipText.getText().toString()));

        // The swipe-delete button removes the row from the adapter and the repository.
        row(page, 0).deleteButton.performClick();
        await(() -> page.adapter.getItemCount() == 1);
        assertTrue(FriendRepository.getInstance().findByFriendId("10003").isEmpty());
        row(page, 0).deleteButton.performClick();
        // Deleting the last row shows the empty text with no_friend_apply and hides the list.
        await(() -> page.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.no_friend_apply), page.emptyText.getText().toString());
        assertEquals(View.GONE, page.friendList.getVisibility());

        TIMServer.setTime(System.currentTimeMillis() / 1000 + 60); // newer than what the page reported read
        addFriend("10002", ME); // a new request: the list shows again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        // The resume fetches again and finds the new request, so the list shows with one row.
        await(() -> page.friendList.getVisibility() == View.VISIBLE && page.adapter.getItemCount() == 1);
        assertEquals(View.GONE, page.emptyText.getVisibility());
    }

    static NewFriendRecyclerViewAdapter.FriendViewHolder row(NewFriendActivity page, int position) {
        // A new holder is built and bound on each call, so the views read always match the
        // adapter's current data; holders from earlier calls are not updated.
        NewFriendRecyclerViewAdapter.FriendViewHolder holder = page.adapter.createItemHolder(page.friendList);
        page.adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** The group list with its empty hint, a tap opens the group chat, add opens AddMoreActivity whose back closes it. */
    @Test
    public void groupList() throws Exception {
        loggedIn();
        GroupListActivity.start(main, ME);
        // With no group yet, the empty hint shows.
        assertEquals(View.VISIBLE, next(main, GroupListActivity.class).emptyText.getVisibility());

        createGroup("10003", "群一", ME);
        // Opened again after the group exists, the hint is hidden.
        GroupListActivity.start(main, ME);
        GroupListActivity groups = next(main, GroupListActivity.class);
        assertEquals(View.GONE, groups.emptyText.getVisibility());
        groups.groupList.getListView().performItemClick(null, 0, 0);
        ChatActivity chat = next(groups, ChatActivity.class);
        assertEquals("group1", chat.chatInfo.getId());
        assertEquals("群一", chat.chatInfo.getChatName());
        assertEquals(Group, chat.chatInfo.getType());

        // The title bar's right group opens AddMoreActivity with the uid and the add_group title.
        groups.titleBar.getRightGroup().performClick();
        AddMoreActivity more = next(groups, AddMoreActivity.class);
        assertEquals(ME, more.uid);
        assertEquals(main.getString(R.string.add_group), more.titleBar.getMiddleTitle().getText().toString());
        ((View) more.titleBar.getChildAt(0)).performClick();
        assertTrue(more.isFinishing());
    }

    /** None picked toasts; the one picked last opens its chat and the picker closes. */
    @Test
    public void startC2CChat() throws Exception {
        TIMServer.ensureUser("10004", "好友", null, TIMServer.ALLOW_ANY);
        TIMServer.ensureUser("10005", "路人", null, TIMServer.ALLOW_ANY);
        addFriend(ME, "10004");
        addFriend(ME, "10005");
        loggedIn();
        StartC2CChatActivity picker = start(StartC2CChatActivity.class);
        picker.titleBar.getRightGroup().performClick();
        // Confirming with nobody picked only shows a toast.
        assertEquals("请选择聊天对象", ShadowToast.getTextOfLatestToast());

        // Picking row 0 and then row 1 leaves the last pick, 10005, as the partner, with its
        // nickname as the chat name.
        picker.contactList.getListView().performItemClick(null, 0, 0);
        picker.contactList.getListView().performItemClick(null, 1, 1);
        picker.titleBar.getRightGroup().performClick();
        ChatActivity chat = next(picker, ChatActivity.class);
        assertEquals("10005", chat.chatInfo.getId());
        assertEquals("路人", chat.chatInfo.getChatName());
        assertTrue(picker.isFinishing());
    }

    /**
     * Each friend is created with no nickname and ALLOW_ANY and added before signing in; the
     * picker opens from main through launchCreateGroup.
     */
    StartGroupChatActivity groupPicker(String... friends) throws Exception {
        for (String f : friends) {
            TIMServer.ensureUser(f, null, null, TIMServer.ALLOW_ANY);
            addFriend(ME, f);
        }
        loggedIn();
        StartGroupChatActivity.launchCreateGroup(main);
        return next(main, StartGroupChatActivity.class);
    }

    /** No member toasts; members and join type picked, the group is created and its chat opens. */
    @Test
    public void startGroupChat() throws Exception {
        StartGroupChatActivity picker = groupPicker("10004", "10005");
        picker.titleBar.getRightGroup().performClick();
        assertEquals(main.getString(R.string.tips_empty_group_member), ShadowToast.getTextOfLatestToast());

        // The join type is chosen in SelectionActivity; its entry 0 sets joinTypeIndex 0 and the
        // matching label.
        picker.joinTypeView.performClick();
        SelectionActivity selection = next(picker, SelectionActivity.class);
        findList(selection).performItemClick(null, 0, 0);
        assertEquals(0, picker.joinTypeIndex);
        assertEquals("禁止加群", picker.joinTypeView.getContent());
        picker.contactList.getListView().performItemClick(null, 0, 0);
        picker.contactList.getListView().performItemClick(null, 1, 1);
        picker.titleBar.getRightGroup().performClick();

        ChatActivity chat = next(picker, ChatActivity.class);
        assertEquals(Group, chat.chatInfo.getType());
        // With no nicknames set, the default name joins ME and the picked IDs with "、", and the
        // server group has the same name.
        assertEquals("10001、10004、10005", chat.chatInfo.getChatName());
        assertEquals("10001、10004、10005", TIMManager.getInstance().getConversation(Group, chat.chatInfo.getId()).getGroupName());
        assertTrue(picker.isFinishing());
    }

    static ListView findList(Activity a) {
        // Takes the activity's root layout, the first child of android.R.id.content, and returns
        // its first direct ListView child or null; nested lists are not searched.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i) instanceof ListView) return (ListView) root.getChildAt(i);
        return null;
    }

    /** StartGroupChatCreateListener's name rule: over 20 characters it is cut to 17 and "...". */
    @Test
    public void longGroupNameIsCut() throws Exception {
        StartGroupChatActivity picker = groupPicker("abcdefghij", "klmnopqrst");
        picker.contactList.getListView().performItemClick(null, 0, 0);
        picker.contactList.getListView().performItemClick(null, 1, 1);
        picker.titleBar.getRightGroup().performClick();
        // The full name "10001、abcdefghij、klmnopqrst" has 27 characters; its first 17 are
        // "10001、abcdefghij、", and "..." follows them.
        assertEquals("10001、abcdefghij、...", next(picker, ChatActivity.class).chatInfo.getChatName());
    }

    /**
     * Collects the type of every MessageEvent posted on the default EventBus while registered; the
     * class and method are public, as EventBus needs for subscriber methods.
     */
    public static class Events {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            types.add(e.type);
        }
    }

    /** MainActivity starts IMService; it signs in from the stored prefs and re-posts IM events. */
    @Test
    public void imServiceSignsInFromPrefsAndRepostsEvents() {
        main = start(MainActivity.class);
        // Starting MainActivity starts IMService; that intent is reused to build the service.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(IMService.class.getName(), started.getComponent().getClassName());
        // The credentials must be stored before the service is created, because creation signs in
        // from them.
        PluginManager.getInstance().editor.putString("uid", ME).putString("imSign", "sig").commit();
        TIMServer.ensureUser(ME, null, null, TIMServer.ALLOW_ANY);

        ServiceController<IMService> service = Robolectric.buildService(IMService.class, started).create();
        assertEquals(ME, TIMManager.getInstance().getLoginUser());
        // START_STICKY asks the system to recreate the service after it is killed.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(started, 0, 1));
        Events events = new Events();
        // Registered only around the two triggers, and the finally unregisters it so a failure
        // leaves no subscriber on the shared default bus.
        EventBus.getDefault().register(events);
        try {
            // A request from 10007 gives IM_AddFriends; the forced offline gives logout and shows
            // the toast checked below.
            addFriend("10007", ME);
            TIMServer.forceOffline();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertTrue(events.types.toString(), events.types.contains("IM_AddFriends") && events.types.contains("logout"));
        assertEquals("您的帐号已在其它终端登录", ShadowToast.getTextOfLatestToast());
        // Destroying the service signs the user out.
        service.destroy();
        assertNull(TIMManager.getInstance().getLoginUser());
    }
}
