/*
 * Handles the friend-request list fetched from the IM SDK for NewFriendActivity. If the response
 * reports unread requests, each item is written to FriendRepository and IMManager reports the
 * pendency. Whatever the unread count, every item's identifier is then gathered into the
 * activity's pendingIds and passed to deletePendency, and the screen is refreshed. An error only
 * shows a toast with the code and description.
 */
package app.listener;

import com.ellera.chuangyiyabox.ui.activity.NewFriendActivity;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.chat.IMManager;
import app.friend.FriendRepository;
import app.util.DebugLog;

public class PendencyListCallback implements TIMValueCallBack {
    public final NewFriendActivity newFriendActivity;

    public PendencyListCallback(NewFriendActivity newFriendActivity) {
        this.newFriendActivity = newFriendActivity;
    }

    @Override
    public void onError(int code, String desc) {
        DebugLog.debug();
        ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
    }

    @Override
    public void onSuccess(Object data) {
        TIMFriendPendencyResponse response = (TIMFriendPendencyResponse) data;
        DebugLog.debug();
        long unreadCnt = response.getUnreadCnt();
        if (unreadCnt != 0) {
            for (int a = 0; a <= response.getItems().size() - 1; a++) {
                Long addTime = response.getItems().get(a).getAddTime();
                String identifier = response.getItems().get(a).getIdentifier();
                String addWording = response.getItems().get(a).getAddWording();

                // An identifier that is already stored is deleted first and then added again with
                // this item's wording and add time.
                int size = FriendRepository.getInstance().findByFriendId(identifier).size();
                if (size != 0) {
                    FriendRepository.getInstance().deleteFriend(this.newFriendActivity.uid, identifier);
                }
                FriendRepository.getInstance().addNewFriend(addWording, this.newFriendActivity.uid,
                        identifier, addTime);
            }
            IMManager.getInstance().reportPendency();
        }

        // Clearing first means pendingIds holds exactly this response's identifiers, so none from
        // an earlier response are passed again.
        this.newFriendActivity.pendingIds.clear();
        int i = 0;
        while (i <= response.getItems().size() - 1) {
            String identifier = response.getItems().get(i).getIdentifier();
            this.newFriendActivity.pendingIds.add(identifier);

            i++;
        }

        // This also runs when the unread count is 0, so those requests are passed for deletion
        // without being stored by this pass.
        TIMFriendshipManager.getInstance().deletePendency(1, this.newFriendActivity.pendingIds,
                new DeletePendencyCallback(this.newFriendActivity));
        NewFriendActivity.refresh(this.newFriendActivity);
    }
}
