/*
 * Binds friend-request rows in a RecyclerView from two lists read at the same index: profiles
 * supplies avatar, display name and id, and newFriends supplies the request time and status.
 * Tapping a row opens the requester's profile page. Tapping the delete button in the swipe menu
 * hands the position and profile to the listener set through setDeleteListener. The row count
 * follows profiles only.
 */
package com.ellera.chuangyiyabox.im.contact;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellera.chuangyiyabox.R;
import com.ellera.chuangyiyabox.ui.activity.FriendProfileActivity;
import com.ellera.framework.db.NewFriend;
import com.ellera.swipemenulib.SwipeMenuLayout;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import app.common.ui.page.support.NewFriendPage;
import app.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewFriendRecyclerViewAdapter extends RecyclerView.Adapter {
    public Context context;

    public LayoutInflater inflater;

    /**
     * Must hold an entry for every index of profiles, because binding reads both lists at the same
     * position.
     */
    public List<NewFriend> newFriends;

    public List<TIMUserProfile> profiles;

    public ItemDeleteListener deleteListener;

    /**
     * context is later cast to Activity when a row is tapped, so it must be an Activity.
     */
    public NewFriendRecyclerViewAdapter(Context context,List<NewFriend> newFriends,List<TIMUserProfile> profiles) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.newFriends = newFriends;
        this.profiles = profiles;
    }

    @NonNull
    public FriendViewHolder createItemHolder(@NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.contact_new_friend_item, parent, false);
        FriendViewHolder viewHolder = new FriendViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null profiles list shows no rows; newFriends plays no part in the count.
        return profiles != null ? profiles.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which always builds a FriendViewHolder, so
        // this cast holds.
        onBindViewHolder((FriendViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return createItemHolder(parent);
    }

    public void onBindViewHolder(@NonNull final FriendViewHolder holder, final int position) {
        DebugLog.trace();
        // Both listeners use the position captured when the row was bound, not the holder's
        // current adapter position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a contact that is neither a friend nor blacklisted from the requester's
                // profile, for the profile page to show.
                ContactItemBean contact = new ContactItemBean();
                contact.setBlackList(false);
                contact.setNickname(profiles.get(position).getNickName());
                contact.setAvatarurl(profiles.get(position).getFaceUrl());
                contact.setFriend(false);
                contact.setId(profiles.get(position).getIdentifier());
                FriendProfileActivity.start((Activity) context, contact);
            }
        });
        // The swipe menu is closed before the callback runs.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.trace();
                if (deleteListener != null) {
                    // The cast requires the root view of the item layout to be a SwipeMenuLayout.
                    SwipeMenuLayout swipeMenuLayout = ((SwipeMenuLayout) holder.itemView);
                    swipeMenuLayout.dismissIfCached();
                    TIMUserProfile item = profiles.get(position);
                    deleteListener.onDelete(position, item);
                }
            }
        });
        // An empty or missing face URL falls back to the bundled default avatar instead of loading
        // through Glide.
        if (TextUtils.isEmpty(profiles.get(position).getFaceUrl())) {
            holder.avatar.setImageResource(R.drawable.cyy_avatar_default);
        } else {
            GlideEngine.loadImage(holder.avatar,Uri.parse(profiles.get(position).getFaceUrl()));
        }
        // Shows the nickname, or the identifier when the nickname is empty.
        holder.name.setText(TextUtils.isEmpty(profiles.get(position).getNickName()) ? profiles.get(position).getIdentifier() : profiles.get(position).getNickName());
        String saveTime = String.valueOf(newFriends.get(position).getSaveTime());
        DebugLog.trace();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // saveTime is parsed as an int count of seconds; a value outside int range would throw
        // NumberFormatException.
        int lt = Integer.parseInt(saveTime);
        // Multiplying by 1000L widens to long before converting to milliseconds: 1,600,000,000
        // seconds times 1000 overflows an int but stays exact as a long.
        holder.description.setText("申请时间：" + sdf.format(new Date(lt * 1000L)));
        // isAgree maps 1 to a red rejected label, 0 to an agreed label and -1 to a friend-request
        // label; any other value leaves tipText as the recycled row last set it.
        switch (newFriends.get(position).getIsAgree()){
            case 1:
                holder.tipText.setText("已拒绝");
                holder.tipText.setTextColor(Color.parseColor("#f74c31"));
                break;
            case 0:
                holder.tipText.setText("已同意");
                holder.tipText.setTextColor(Color.parseColor("#016fff"));
                break;
            case -1:
                holder.tipText.setText("申请好友");
                holder.tipText.setTextColor(Color.parseColor("#016fff"));
                break;
        }
    }

    public void setDeleteListener(ItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public LinearLayout itemLayout;
        public TextView name;
        public TextView description;
        public Button deleteButton;
        public TextView tipText;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            tipText = itemView.findViewById(R.id.tv_tip);
            itemLayout = itemView.findViewById(R.id.ll_item);
            deleteButton = itemView.findViewById(R.id.btnDelete);
        }
    }

    /**
     * Declares no methods of its own; onDelete comes from the page's delete callback type.
     */
    public interface ItemDeleteListener extends NewFriendPage.DeleteCallback {


    }
}
