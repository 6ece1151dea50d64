/*
 * Shows the contact list and reports the count of unread friend requests to the Flutter side. Both
 * actions run only once an IM user is logged in. They are triggered on resume, on hide/show
 * changes and by IM message events. The contact list is reloaded through refreshContacts().
 * loadFriendRequests() asks the IM SDK for the first page of friend pendencies, and its callback
 * hands the unread count to reportUnreadCount(). That method turns the count into a display string
 * and sends it through FlutterChannelManager's event handler, reusing the shared counterParams
 * map.
 */
package com.ellera.chuangyiyabox.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellera.chuangyiyabox.R;
import com.ellera.framework.base.BaseFragment;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.ui.fragment.listener.AddressBookMenuClickListener;
import app.ui.fragment.listener.AddressBookItemClickListener;
import app.ui.popup.menu.ConversationPopMenu;
import app.chat.FlutterChannelManager;
import app.chat.IMManager;
import app.event.MessageEvent;
import app.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class AddressBookFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public ConversationPopMenu titleBarHelper;
    public ContactLayout contactLayout;
    /**
     * Reused across sends and cleared first each time, so every message carries just the one key
     * newFriendUnreadCount.
     */
    public Map<String, String> counterParams = new HashMap<>();

    /**
     * Lets the anonymous SDK callback in loadFriendRequests() reach the instance method through
     * AddressBookFragment.this.
     */
    public static void notifyUnreadCount(AddressBookFragment fragment, int unreadCount) {
        fragment.reportUnreadCount(unreadCount);
    }

    //获取第⼀页好友未决数据
    public final void loadFriendRequests() {
        // Without a login user the SDK is not queried; the imLogin_success event calls this again
        // once login completes.
        if (TextUtils.isEmpty(IMManager.getInstance().getLoginUser())) {
            return;
        }
        TIMFriendPendencyRequest request = new TIMFriendPendencyRequest();
        request.setTimPendencyGetType(1);
        // The result arrives asynchronously. On error only a toast is shown and nothing is sent,
        // so Flutter keeps whatever count it last received.
        TIMFriendshipManager.getInstance().getPendencyList(request, new TIMValueCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess(Object object) {
                TIMFriendPendencyResponse response = (TIMFriendPendencyResponse) object;
                Log.d("xxx", response.toString());
                //获取好友未读申请数
                if (response.getUnreadCnt() != 0L) {
                    Long unreadCount = response.getUnreadCnt();
                    AddressBookFragment.notifyUnreadCount(AddressBookFragment.this, Integer.valueOf(String.valueOf(unreadCount)));
                } else {
                    DebugLog.trace();
                    AddressBookFragment.notifyUnreadCount(AddressBookFragment.this, 0);
                }
            }
        });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_addressbook, null);
        contactLayout = rootView.findViewById(R.id.contact_layout);
        titleBarHelper = new ConversationPopMenu(getActivity(),
                contactLayout.getTitleBar(),
                1);
        // Loads the contacts before the click listeners are attached; it does nothing if nobody is
        // logged in yet.
        refreshContacts();
        contactLayout.getTitleBar().setOnRightClickListener(new AddressBookMenuClickListener(this));
        contactLayout.getContactListView().setOnItemClickListener(new AddressBookItemClickListener(this));
        return rootView;
    }

    /**
     * 已登录时初始化联系人列表
     */
    public final void refreshContacts() {
        if (TextUtils.isEmpty(IMManager.getInstance().getLoginUser())) {
            return;
        }
        // Reloads the contact list; also called from onResume and from the friend
        // add/delete/request and login events.
        contactLayout.initDefault();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.trace();
        // Each return to the foreground reloads both the contacts and the unread request count.
        refreshContacts();
        loadFriendRequests();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.trace();
        // Runs on both hiding and showing, since the hidden flag is not checked.
        loadFriendRequests();
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.trace();
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.trace();
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.trace();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.trace();
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        // Types not listed here are ignored. "IMsynchro" reloads the list's data source directly,
        // without the login check the other branches get through refreshContacts().
        switch (messageEvent.type) {
            case "IM_AddFriends":
                refreshContacts();
                break;
            case "IM_DelFriends":
                refreshContacts();
                break;
            case "IM_AddFriendReqs":
                refreshContacts();
                loadFriendRequests();
                break;
            case "IM_queryNewFriend":
                DebugLog.trace();
                loadFriendRequests();
                break;
            case "IMsynchro":
                DebugLog.trace();
                contactLayout.getContactListView().loadDataSource(4);
                break;
            case "imLogin_success":
                refreshContacts();
                loadFriendRequests();
                break;
        }
    }

    public final void reportUnreadCount(int unreadCount) {
        DebugLog.trace();
        counterParams.clear();
        // 1–99 is sent as the exact number, 100 or more as "99+" (e.g. 150 → "99+"), and zero or
        // anything below as "0".
        if (unreadCount > 0 && unreadCount < 100) {
            counterParams.put("newFriendUnreadCount", String.valueOf(unreadCount));
            FlutterChannelManager.getInstance().eventHandler.send(counterParams);
        } else if (unreadCount >= 100) {
            counterParams.put("newFriendUnreadCount", "99+");
            FlutterChannelManager.getInstance().eventHandler.send(counterParams);
        } else {
            counterParams.put("newFriendUnreadCount", "0");
            FlutterChannelManager.getInstance().eventHandler.send(counterParams);
        }
    }
}
