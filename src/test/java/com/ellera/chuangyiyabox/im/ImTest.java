package com.ellera.chuangyiyabox.im;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ellera.chuangyiyabox.AppTest;
import com.ellera.chuangyiyabox.MainActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMServer;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendRequest;


import org.junit.Before;


import static org.robolectric.Shadows.shadowOf;

/** IM tests: the device user is ME (signed in through Dart's imLogin); others act through the IM stand-in. */
abstract class ImTest extends AppTest {
    static final String ME = "10001";
    MainActivity main;

    @Before
    public void addMe() {
        TIMServer.ensureUser(ME, "我", null, null);
    }

    /** MainActivity up and ME signed in as Dart does it. */
    MainActivity loggedIn() {
        main = start(MainActivity.class);
        assertEquals("[ok]", call(homeDart(), MAIN_CHANNEL, "imLogin", map("uid", 10001, "imSign", "sig")).toString());
        return main;
    }

    /** from asks to add to (or becomes its friend, as to's setting says). */
    static void addFriend(String from, String to) {
        TIMServer.asUser(from, () -> TIMFriendshipManager.getInstance().addFriend(new TIMFriendRequest(to), null));
    }

    static void send(String from, TIMConversationType type, String peer, String text) {
        TIMServer.asUser(from, () -> {
            TIMMessage m = new TIMMessage();
            TIMTextElem e = new TIMTextElem();
            e.setText(text);
            m.addElement(e);
            TIMManager.getInstance().getConversation(type, peer).sendMessage(m, new TIMValueCallBack<TIMMessage>() {
                public void onError(int code, String desc) { throw new AssertionError(desc); }
                public void onSuccess(TIMMessage msg) { }
            });
        });
    }

    /** The next screen from asked for, checked to be of the given type, started. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T next(Activity from, Class<T> type) throws ClassNotFoundException {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return (T) startNext(from);
    }
}
