/*
 * Receives the result of a profile fetch for ChatMoreActivity; a failure leaves the activity's
 * userProfile unchanged and reports nothing.
 */
package app.listener;

import com.ellera.chuangyiyabox.ui.activity.ChatMoreActivity;
import com.tencent.imsdk.TIMUserProfile;

import app.callback.ResultCallback;
import app.util.DebugLog;

/**
 * Stores the fetched profile on ChatMoreActivity; the data must be a TIMUserProfile.
 */
public class ChatMoreProfileCallback implements ResultCallback {
    public final ChatMoreActivity chatMoreActivity;

    public ChatMoreProfileCallback(ChatMoreActivity chatMoreActivity) {
        this.chatMoreActivity = chatMoreActivity;
    }

    @Override
    public void onSuccess(Object data) {
        // Data of any other type throws ClassCastException here, before the field is set.
        chatMoreActivity.userProfile = (TIMUserProfile) data;
        DebugLog.debug();
    }

    @Override
    public void onError(int code, String desc) {

    }
}
