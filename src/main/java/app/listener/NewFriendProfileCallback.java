package app.listener;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ellera.chuangyiyabox.im.contact.NewFriendRecyclerViewAdapter;
import com.ellera.chuangyiyabox.ui.activity.NewFriendActivity.PendencyConsumer;
import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

import app.callback.ResultCallback;
import app.friend.FriendRepository;

/**
 * Rebuilds the new-friend list once the profiles arrive.
 */
public class NewFriendProfileCallback implements ResultCallback {
    public final PendencyConsumer ownerHolder;

    public NewFriendProfileCallback(PendencyConsumer ownerHolder) {
        this.ownerHolder = ownerHolder;
    }

    @Override
    public void onSuccess(Object data) {
        // Each success replaces the profiles list, layout manager and adapter, so nothing from a
        // previous adapter carries over.
        ownerHolder.newFriendActivity.profiles = (List) data;
        ownerHolder.newFriendActivity.friendList.setLayoutManager(new LinearLayoutManager(ownerHolder.newFriendActivity));
        //设置适配器
        ownerHolder.newFriendActivity.adapter = new NewFriendRecyclerViewAdapter(ownerHolder.newFriendActivity,
                ownerHolder.newFriendActivity.newFriends,
                ownerHolder.newFriendActivity.profiles);
        ownerHolder.newFriendActivity.adapter.setDeleteListener(new NewFriendRecyclerViewAdapter.ItemDeleteListener() {
            @Override
            public void onDelete(int position, TIMUserProfile friend) {
                FriendRepository.getInstance().deleteFriend(ownerHolder.newFriendActivity.uid, friend.getIdentifier());
                ownerHolder.newFriendActivity.adapter.notifyItemRemoved(position);
                ownerHolder.newFriendActivity.loadNewFriends();
            }
        });
        ownerHolder.newFriendActivity.friendList.setAdapter(ownerHolder.newFriendActivity.adapter);
        ownerHolder.newFriendActivity.adapter.notifyDataSetChanged();
    }

    /**
     * When the profile fetch fails, the list keeps its earlier adapter, or stays empty if none was
     * set.
     */
    @Override
    public void onError(int code, String desc) {

    }
}
