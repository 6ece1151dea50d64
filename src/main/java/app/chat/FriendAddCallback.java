package app.chat;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendResult;

import app.util.DebugLog;

/**
 * IM添加好友 回调
 */
public class FriendAddCallback implements TIMValueCallBack<TIMFriendResult> {
    /**
     * Answers through imManager.callback with imManager.resultMap, both set (the map cleared) by
     * MainActivity's addFriends before the request.
     */
    public final IMManager imManager;
    public final Activity activity;

    public FriendAddCallback(IMManager imManager, Activity activity) {
        this.imManager = imManager;
        this.activity = activity;
    }

    /**
     * Errors show a toast and answer the pending callback with the error.
     */
    @Override
    public void onError(int code, String desc) {
        //错误码code和错误描述desc，可用于定位请求失败原因
        DebugLog.log();
        Toast.makeText(activity, "添加好友失败", Toast.LENGTH_LONG).show();
        imManager.callback.error(String.valueOf(code), desc, null);
    }

    @Override
    public void onSuccess(TIMFriendResult result) {
        DebugLog.log();
        // Codes 0, 30539 and 30516 answer the callback with their text. Every other code, listed
        // or not, answers it with the code as an error.
        switch (result.getResultCode()) {
            //添加成功
            case 0:
                imManager.resultMap.put("addFriend", "操作成功");
                imManager.callback.success(imManager.resultMap);
                break;
            case 30001:
            case 30010:
            case 30014:
            case 30525:
            case 30515:
            default:
                imManager.callback.error(String.valueOf(result.getResultCode()), result.getResultInfo(), null);
                break;
            //等待好友审核同意
            case 30539:
                imManager.resultMap.put("addFriend", "等待好友审核同意");
                imManager.callback.success(imManager.resultMap);
                break;
            //好友已设置为禁止加好友
            case 30516:
                imManager.resultMap.put("addFriend", "好友已设置为禁止加好友");
                imManager.callback.success(imManager.resultMap);
                break;
        }

    }
}
