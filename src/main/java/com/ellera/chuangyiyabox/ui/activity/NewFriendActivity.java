/*
 * Friend request screen. `onCreate` sets up the title bar, with the right group hidden and
 * disabled, and reads the user's uid. `onResume` asks TIMFriendshipManager for the first page of
 * pending requests, and PendencyListCallback receives the result. `loadNewFriends` reads the
 * stored NewFriend records on an IO thread and hands them to PendencyConsumer on the main thread,
 * which fills newFriends and the view state. "updateNewFriendData" events write the accept state
 * to FriendRepository and redraw the adapter.
 */
package com.ellera.chuangyiyabox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellera.chuangyiyabox.R;
import com.ellera.chuangyiyabox.im.contact.NewFriendRecyclerViewAdapter;
import com.ellera.framework.base.BaseUIActivity;
import com.ellera.framework.db.NewFriend;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

import app.activity.ActivityStack;
import app.event.MessageEvent;
import app.friend.FriendRepository;
import app.listener.FinishNewFriendClickListener;
import app.listener.PendencyListCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//好友申请记录页
public class NewFriendActivity extends BaseUIActivity {
    public RecyclerView friendList;
    public NewFriendRecyclerViewAdapter adapter;
    /**
     * The shown methods never assign these profiles.
     */
    public List<TIMUserProfile> profiles;

    public static void start(Activity activity, String uid){
        Intent intent = new Intent(activity, NewFriendActivity.class);
        intent.putExtra("uid",uid);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_layout);

        titleBar=findViewById(R.id.new_friend_titlebar);
        titleBar.getMiddleTitle().setText(getResources().getString(R.string.new_friend));
        titleBar.setOnLeftClickListener(new FinishNewFriendClickListener(this));
        titleBar.getRightGroup().setVisibility(View.GONE);
        titleBar.getRightGroup().setEnabled(false);
        friendList = findViewById(R.id.new_friend_list);
        emptyText=findViewById(R.id.empty_text);

        uid = getIntent().getStringExtra("uid");

        ActivityStack.getInstance().addActivity(NewFriendActivity.this);
    }


    /**
     * Not assigned by the shown methods of this class.
     */
    public List<String> pendingIds=new ArrayList<>();
    /**
     * Filled by PendencyConsumer with only the records that belong to uid; it is cleared before
     * each refill.
     */
    public List<NewFriend> newFriends = new ArrayList<>();
    public TitleBarLayout titleBar;
    public TextView emptyText;

    /**
     * Static entry point that reloads the stored records for the given instance.
     */
    public static void refresh(NewFriendActivity instance)
    {
        instance.loadNewFriends();
    }

    public final void loadNewFriends(){
        // findAll runs on the IO scheduler. The result is observed on the main thread because
        // PendencyConsumer changes views.
        Observable.create(new ObservableOnSubscribe<List<NewFriend>>() {
            @Override
            public void subscribe(ObservableEmitter<List<NewFriend>> emitter) throws Exception {
                List<NewFriend> friends = FriendRepository.getInstance()
                        .findAll();
                emitter.onNext(friends);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PendencyConsumer(this));
    }

    //Event事件总线
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent evt) {
        switch (evt.type) {
            case "updateNewFriendData":
                // The event must carry "isAgree" as an Integer, and "existenceAddTime" as a
                // numeric string. A missing isAgree fails when unboxed, and a non-numeric time
                // makes Long.valueOf throw.
                int isAgree = (Integer) evt.data.get("isAgree");
                String friendUid = (String) evt.data.get("uid");
                String existenceAddTime = (String) evt.data.get("existenceAddTime");

                // The record is keyed by this user's uid together with the friend's uid, and both
                // the state and the time are written.
                FriendRepository.getInstance().updateAgree(uid, friendUid , isAgree , Long.valueOf(existenceAddTime));
                // Redraws every row, because the change is written to the repository rather than
                // tied to a specific adapter position.
                adapter.notifyDataSetChanged();

                break;
        }
    }

    public String uid;

    @Override
    public void onResume() {
        super.onResume();
        TIMFriendPendencyRequest request = new TIMFriendPendencyRequest();
        // Asks for the first page, from sequence 0 and timestamp 0.
        request.setTimPendencyGetType(1);
        request.setSeq(0);
        request.setTimestamp(0);
        // At most 50 pending requests come back per call.
        request.setNumPerPage(50);

        TIMFriendshipManager.getInstance().getPendencyList(request, new PendencyListCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(NewFriendActivity.class);
    }

}
