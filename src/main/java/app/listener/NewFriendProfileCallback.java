/*
 * Builds the new-friend list once the profiles arrive, reaching the owner activity through the
 * PendencyConsumer's owner field. The data becomes the owner's profiles. A vertical
 * LinearLayoutManager and a new NewFriendRecyclerViewAdapter over newFriends and profiles are then
 * attached to friendList. Deleting a row removes that friend from FriendRepository and reloads the
 * list.
 */
package app.listener;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ellera.chuangyiyabox.im.contact.NewFriendRecyclerViewAdapter;
import com.ellera.chuangyiyabox.ui.activity.PendencyConsumer;
import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

import app.callback.ResultCallback;
import app.friend.FriendRepository;

public class NewFriendProfileCallback implements ResultCallback {
    public final PendencyConsumer ownerHolder;

    public NewFriendProfileCallback(PendencyConsumer ownerHolder) {
        this.ownerHolder = ownerHolder;
    }

    @Override
    public void onSuccess(Object data) {
        // The data is cast to a raw List, so the element types are not checked at this point.
        ownerHolder.owner.profiles = (List) data;
        ownerHolder.owner.friendList.setLayoutManager(new LinearLayoutManager(ownerHolder.owner));
        //设置适配器
        ownerHolder.owner.adapter = new NewFriendRecyclerViewAdapter(ownerHolder.owner,
                ownerHolder.owner.newFriends,
                ownerHolder.owner.profiles);
        ownerHolder.owner.adapter.setDeleteListener(new NewFriendRecyclerViewAdapter.ItemDeleteListener() {
            @Override
            public void onDelete(int position, TIMUserProfile friend) {
                FriendRepository.getInstance().deleteFriend(ownerHolder.owner.uid, friend.getIdentifier());
                // The removal is announced to the adapter before loadNewFriends runs, and the
                // adapter's own lists are not changed here.
                ownerHolder.owner.adapter.notifyItemRemoved(position);
                ownerHolder.owner.loadNewFriends();
            }
        });
        ownerHolder.owner.friendList.setAdapter(ownerHolder.owner.adapter);
        ownerHolder.owner.adapter.notifyDataSetChanged();
    }

    /**
     * On failure no adapter is created, so the list stays as it was.
     */
    @Override
    public void onError(int code, String desc) {

    }
}
