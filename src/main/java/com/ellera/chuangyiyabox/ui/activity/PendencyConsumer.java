/*
 * Receives the NewFriend list produced by NewFriendActivity.loadNewFriends, on the main thread,
 * and updates the owning activity. A non-empty list shows the RecyclerView and keeps only the
 * records whose user id equals `owner.uid`. It collects those records' friend ids and requests
 * their profiles, with NewFriendProfileCallback handling the result. An empty list hides the list
 * and shows the no-request message.
 */
package com.ellera.chuangyiyabox.ui.activity;

import android.view.View;

import com.ellera.chuangyiyabox.R;
import com.ellera.framework.db.NewFriend;

import app.chat.IMManager;
import app.util.DebugLog;
import app.listener.NewFriendProfileCallback;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

//申请列表消费
public class PendencyConsumer implements Consumer {
        public final NewFriendActivity owner;

        public PendencyConsumer(NewFriendActivity owner) {
            this.owner = owner;
        }

        @Override
        public void accept(Object o) throws Exception {
            // The emitted value is the List<NewFriend> from FriendRepository.findAll, so this cast
            // matches what loadNewFriends emits.
            List<NewFriend> list = (List<NewFriend>)o;

            DebugLog.log();
            
            // The branch depends on the total count, not the filtered one. If every record belongs
            // to another user, the list still shows and the profile request goes out with no ids.
            if(list.size()>0)
            {
                owner.emptyText.setVisibility(View.GONE);
                owner.friendList.setVisibility(View.VISIBLE);
                List<String> users = new ArrayList<>();//当前用户收到的消息的好友用户
                owner.newFriends.clear();
                // For example, with three records of which two have userId equal to owner.uid,
                // users and newFriends each end with two entries, in list order.
                for(int i=0;i<=list.size()-1;i++)
                {
                    String talkUserid = list.get(i).getUserId();
                    String toTalkUserid = list.get(i).getFriendId();
                    // Compared as talkUserid.equals(owner.uid), so a record whose user id is null
                    // would throw here.
                    if(talkUserid.equals(owner.uid))
                    {
                        users.add(toTalkUserid);
                        owner.newFriends.add(list.get(i));
                    }
                }

                //请求获取UserProfile列表
                IMManager.getInstance().getUserProfiles(users, new NewFriendProfileCallback(this));

            }
            else {
                owner.emptyText.setText(owner.getResources().getString(R.string.no_friend_apply));
                owner.friendList.setVisibility(View.GONE);
                owner.emptyText.setVisibility(View.VISIBLE);
            }
        }
    }
