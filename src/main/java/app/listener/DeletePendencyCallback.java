package app.listener;

import com.ellera.chuangyiyabox.ui.activity.NewFriendActivity;
import com.tencent.imsdk.TIMValueCallBack;

import app.util.DebugLog;

/**
 * Logs that the deletion succeeded. The activity passed to the constructor is not stored.
 */
public class DeletePendencyCallback implements TIMValueCallBack {
    public DeletePendencyCallback(NewFriendActivity newFriendActivity) {
    }

    @Override
    public void onSuccess(Object data) {
        DebugLog.debug();
    }

    /**
     * Failures are dropped silently.
     */
    @Override
    public void onError(int code, String desc) {

    }
}
