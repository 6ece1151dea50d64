package com.ellera.chuangyiyabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.ellera.game.CyyUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** openGame -> the Unity screen with the user's values; quitting it makes Dart pull the user's details. */
public class GameTest extends AppTest {

    @Test
    public void openGamePlayAndQuit() throws Exception {
        MainActivity main = start(MainActivity.class);
        List<Object> events = listen(homeDart(), EVENT_CHANNEL);
        Map<String, Object> user = new HashMap<>();
        user.put("uid", 1001);
        user.put("nickname", "小鸭");
        user.put("game", 3);
        user.put("head_image_url", "https://img.example/1001.png");
        user.put("sex", 2);
        user.put("udid", "device-7");
        user.put("token", "tok-42");
        assertEquals(List.of("ok"), call(homeDart(), MAIN_CHANNEL, "openGame", user));

        ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(220, started.requestCode);
        CyyUnityPlayerActivity game = (CyyUnityPlayerActivity) startNext(main);
        ViewGroup gameLayout = game.findViewById(R.id.game_layout);
        assertSame(game.mView, gameLayout.getChildAt(0));

        UnityPlayer.sentMessages.clear();
        game.sendGetGameInfo();
        String[] sent = UnityPlayer.sentMessages.get(0);
        assertEquals("Helper/ResponseGameInfo", sent[0] + "/" + sent[1]);
        JSONObject info = new JSONObject(sent[2]);
        assertEquals(1001, info.getInt("uid"));
        assertEquals(3, info.getInt("game"));
        assertEquals(2, info.getInt("sex"));
        assertEquals("1.0.0", info.getString("app_version"));
        assertEquals("小鸭|https://img.example/1001.png|device-7|tok-42|android",
                String.join("|", info.getString("nickname"), info.getString("head_image_url"), info.getString("udid"),
                        info.getString("token"), info.getString("channel")));

        events.clear(); // leaving the game another way (back key: RESULT_CANCELED) asks for nothing
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(events.isEmpty());

        game.sendQuitGame();
        assertTrue(game.isFinishing());
        assertEquals(222, shadowOf(game).getResultCode());
        Intent result = shadowOf(game).getResultIntent();
        assertEquals("11", result.getStringExtra("closeGame"));
        shadowOf(main).receiveResult(started.intent, 222, result);
        idle();
        assertEquals(List.of(Map.of("pullMyDetail", "true")), events);
    }
}
