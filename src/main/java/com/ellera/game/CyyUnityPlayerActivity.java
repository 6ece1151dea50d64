/*
 * Hosts a Unity game and passes it session values that the launching activity supplied.
 * startCyyUnityPlayerActivity packs each value into Intent extras under the key constants and
 * starts this activity for a result with REQUEST_CODE. onCreate sets the layout, copies the extras
 * into fields through getExtrasInit, and then attaches the Unity view. Later, sendGetGameInfo
 * turns those fields into JSON and pushes it to Unity, so the fields must be read first.
 * sendQuitGame ends the activity and returns RESULT_CODE to the caller.
 */
package com.ellera.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import com.ellera.chuangyiyabox.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the Unity player view inside R.layout.cyygame_layout and passes the launch values to Unity
 * as JSON. When it closes, it returns RESULT_CODE to the caller.
 */
public class CyyUnityPlayerActivity extends UnityPlayerActivity {

    public FrameLayout mParent;
    public View mView;
    /**
     * Each key constant is used both as an Intent extra name and as a JSON field name, so renaming
     * one changes both.
     */
    public static final String APP_HOST = "app_host";
    public static final String HOT_UPDATE_HOST = "hot_update_host";
    public static final String GAME_HOST = "game_host";
    public static final String TOKEN = "token";
    public static final String UDID = "udid";
    /**
     * This is a value, not a key, and it is sent under the JSON name "channel".
     */
    public static final String CHANNEL = "android";
    public static final String GAME_DEBUG = "debug";
    public static final String GAME = "game";
    public static final String UID = "uid";
    public static final String NICKNAME = "nickname";
    public static final String HEAD_IMAGE_URL = "head_image_url";
    public static final String SEX = "sex";
    public static final String APP_VERSION = "app_version";
    /**
     * getExtrasInit overwrites this with getInt, which returns 0 when the extra is absent, so the
     * default of 1 never survives onCreate.
     */
    public int gameDebug = 1;


    public String mapp_host;
    public String mhot_update_host;
    public String mgame_host;
    public String mtoken;
    public String udid;
    public int uid;
    public int game;
    public String nickname;
    public String head_image_url;
    public int sex;
    public String app_version;
    public static final int REQUEST_CODE = 220;
    public static final int RESULT_CODE = 222;

    private void initView() {
        mParent = findViewById(R.id.game_layout);
        mView = this.mUnityPlayer.getView();
        // The Unity view is added to R.id.game_layout, so setContentView must run before this.
        mParent.addView(mView);
    }

    /**
     * Sets the "closeGame" extra and RESULT_CODE before finish, so the caller's onActivityResult
     * sees both along with REQUEST_CODE.
     */
    private void setResultData() {
        Intent i = new Intent();
        i.putExtra("closeGame", "11");
        setResult(RESULT_CODE, i);
        finish();
    }

    public static void startCyyUnityPlayerActivity(Activity activity, String app_host, String hot_update_host, String game_host, String token, String udid, int uid, int game, String nickname, String head_image_url, int sex, String app_version, int game_debug) {
        Intent intent = new Intent(activity, CyyUnityPlayerActivity.class);
        intent.putExtra(APP_HOST, app_host);
        intent.putExtra(HOT_UPDATE_HOST, hot_update_host);
        intent.putExtra(GAME_HOST, game_host);
        intent.putExtra(TOKEN, token);
        intent.putExtra(UDID, udid);
        intent.putExtra(UID, uid);
        intent.putExtra(GAME, game);
        intent.putExtra(NICKNAME, nickname);
        intent.putExtra(HEAD_IMAGE_URL, head_image_url);
        intent.putExtra(SEX, sex);
        intent.putExtra(APP_VERSION, app_version);
        intent.putExtra(GAME_DEBUG, game_debug);
        // Uses startActivityForResult so the caller is told when the game is closed through
        // setResultData.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void ResponseGameInfo(String json) {
        // Sends the JSON string to the "ResponseGameInfo" method of the Unity object named
        // "Helper".
        UnityPlayer.UnitySendMessage("Helper", "ResponseGameInfo", json);
    }

    /**
     * Expects the intent to carry extras, as startCyyUnityPlayerActivity always adds them. Missing
     * strings read as null and missing ints read as 0.
     */
    public void getExtrasInit() {
        Bundle extras = getIntent().getExtras();
        mapp_host = extras.getString(APP_HOST);
        mhot_update_host = extras.getString(HOT_UPDATE_HOST);
        mgame_host = extras.getString(GAME_HOST);
        mtoken = extras.getString(TOKEN);
        udid = extras.getString(UDID);
        uid = extras.getInt(UID);
        game = extras.getInt(GAME);
        nickname = extras.getString(NICKNAME);
        head_image_url = extras.getString(HEAD_IMAGE_URL);
        sex = extras.getInt(SEX);
        app_version = extras.getString(APP_VERSION);
        gameDebug = extras.getInt(GAME_DEBUG);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up R.id.game_layout.
        setContentView(R.layout.cyygame_layout);

        // The extras are read first, so the fields hold launch values before Unity can ask for
        // them.
        getExtrasInit();
        initView();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    public void sendGetGameInfo() {

        Log.d("cyygame", "开始调用了获取用户信息");
        // org.json's put drops a key when its value is null, so any string extra that was absent
        // is simply left out of the JSON.
        JSONObject data = new JSONObject();
        try {
            data.put(APP_HOST, mapp_host);
            data.put(HOT_UPDATE_HOST, mhot_update_host);
            data.put(GAME_HOST, mgame_host);
            data.put(TOKEN, mtoken);
            data.put(UDID, udid);
            data.put("channel", CHANNEL);
            data.put(GAME, game);
            data.put(UID, uid);
            data.put(NICKNAME, nickname);
            data.put(HEAD_IMAGE_URL, head_image_url);
            data.put(SEX, sex);
            data.put(GAME_DEBUG, gameDebug);
            data.put(APP_VERSION, app_version);
            ResponseGameInfo(data.toString());
            Log.d("cyygame", "调用了获取用户信息");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendQuitGame() {
        Log.d("cyygame", "调用了退出");
        // Closes the activity with RESULT_CODE instead of a plain finish.
        setResultData();
    }

}
