/*
 * Wraps the IM SDK for the chat screens: TUIKit setup and login, a three-step friend check, and
 * profile, message and conversation helpers. The check runs checkFriend, then checkBlacklist, then
 * checkPendencyList, each started from the previous step's success. The steps fill the shared
 * resultMap with the isFriend, isBlacklist and FriendPassVerification keys and answer the
 * SingleReplyResult with the full map at the end, or with the error of the step that failed.
 * Helpers outside the chain report through an optional ResultCallback. All state sits on one
 * lazily made instance, so overlapping checks share the same map.
 */
package app.chat;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMCheckFriendResult;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendCheckInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.callback.ResultCallback;
import app.channel.SingleReplyResult;
import org.greenrobot.eventbus.EventBus;
import app.event.MessageEvent;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责与IM的交互
 */
public class IMManager {

    /**
     * Filled only by checkBlacklist with the blacklist, emptied when it is empty. getContacts
     * returns this same list.
     */
    public List<ContactItemBean> contacts = new ArrayList<>();
    /**
     * This answer map is shared by the whole friend-check chain. checkFriend clears it, each step
     * adds its keys, and checkPendencyList sends the whole map. Keys from an earlier run remain if
     * a later step is called without going through checkFriend.
     */
    public Map<String, String> resultMap = new HashMap<>();
    /**
     * Set by checkFriend and checkPendencyList, but the SDK callbacks inside these methods answer
     * through their own callback parameter, not through this field.
     */
    public SingleReplyResult callback;
    public volatile static IMManager instance;

    public static IMManager getInstance() {
        // Double-checked locking on a volatile field, so only one instance is built even under
        // concurrent first calls.
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    public void login(String userId, String userSig) {
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                DebugLog.log();

                //IM登录成功后，发送登录成功事件
                MessageEvent messageEvent = new MessageEvent("imLogin_success");
                // Success is announced only as an EventBus MessageEvent named "imLogin_success"; a
                // failed login is only logged, so listeners receive no event.
                EventBus.getDefault().post(messageEvent);


            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                DebugLog.log();
            }
        });
    }

    public void logout() {
        // Both outcomes are only logged, and no caller is told the result.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                DebugLog.log();
            }

            @Override
            public void onSuccess() {
                DebugLog.log();
            }
        });
    }

    public String getLoginUser() {
        return TIMManager.getInstance().getLoginUser();
    }

    public void init(Context appContext) {
        DebugLog.log();
        // 腾讯云IM的SDKAppID
        TUIKit.init(appContext, 0, TUIKitConfigs.getConfigs());
    }

    public void unInit() {
        DebugLog.log();
        TUIKit.unInit();
    }

    /**
     * 聊天场景所需功能。
     * -----------------------------------------------------------------------
     */

    public void checkFriend(String toChatUserId, String source, SingleReplyResult callback) {
        //检查是否是好友关系和黑名单关系
        // First step of the chain. The callback is answered from checkPendencyList's success, or
        // with the error of a failed step, which ends the chain.
        DebugLog.log();
        this.callback = callback;
        resultMap.clear();

        // Only one user id is checked, so only the first entry of the result list is read below.
        TIMFriendCheckInfo info = new TIMFriendCheckInfo();
        List<String> ids = new ArrayList<>();
        ids.add(toChatUserId);
        info.setUsers(ids);
        info.setCheckType(2);

        TIMFriendshipManager.getInstance().checkFriends(info, new TIMValueCallBack<List<TIMCheckFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                DebugLog.log();
                callback.error(String.valueOf(code), desc, null);
            }

            @Override
            public void onSuccess(List<TIMCheckFriendResult> timCheckFriendResultList) {
                int resultType = timCheckFriendResultList.get(0).getResultType();
                // Types 1 and 2 (only one side has the other as a friend) are not mutual friends.
                switch (resultType) {
                    // A result type outside 0 to 3 matches no case, so neither isFriend nor the
                    // next step is reached and the callback gets no answer.
                    case 0:
                    case 1:
                    case 2:
                        //非好友关系
                        resultMap.put("isFriend", "false");
                        checkBlacklist(toChatUserId, source, callback);
                        break;
                    case 3:
                        //双向好友
                        resultMap.put("isFriend", "true");
                        checkBlacklist(toChatUserId, source, callback);
                        break;

                }

            }
        });
    }

    /**
     * Reads the whole blacklist and marks "isBlacklist" true only if toChatUserId is on it. An
     * empty blacklist clears contacts.
     */
    public void checkBlacklist(String toChatUserId, String channel, SingleReplyResult callback) {
        //检查黑名单关系

        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {
                DebugLog.log();
                ToastUtil.toastShortMessage("黑名单 Error code = " + code + ", desc = " + desc);
                callback.error(String.valueOf(code), desc, null);
            }

            @Override
            public void onSuccess(List<TIMFriend> timFriendList) {
                // Both branches clear contacts before refilling it, so the list reflects only the
                // latest blacklist read.
                if (timFriendList.size() == 0) {
                    DebugLog.log();
                    contacts.clear();
                    resultMap.put("isBlacklist", "false");
                } else {
                    contacts.clear();
                    for (TIMFriend friend : timFriendList) {
                        ContactItemBean contact = new ContactItemBean();
                        // Each blacklisted friend becomes a ContactItemBean flagged as
                        // blacklisted.
                        contact.covertTIMFriend(friend).setBlackList(true);
                        contacts.add(contact);
                        DebugLog.log();
                        // The loop does not stop at a match, so contacts still receives every
                        // blacklisted user.
                        if (toChatUserId.equals(friend.getIdentifier())) {
                            resultMap.put("isBlacklist", "true");
                        }
                    }
                }
                // Ensures the key always exists: a non-empty blacklist that lacks toChatUserId
                // leaves it unset until this point.
                if (resultMap.get("isBlacklist") == null) {
                    resultMap.put("isBlacklist", "false");
                }
                // The chain continues only on success. On error it ends with a toast and an error
                // answer.
                checkPendencyList(toChatUserId, channel, callback);
            }
        });
    }

    public void checkPendencyList(String toChatUserId, String channel, SingleReplyResult callback) {
        // 查询是否有别人发给我的未决消息
        this.callback = callback;

        TIMFriendPendencyRequest request = new TIMFriendPendencyRequest();
        request.setTimPendencyGetType(1);  //获取别人发给我的未决
        request.setSeq(0);                               //表示第一次拉取
        request.setTimestamp(0);                         //表示第一次拉取
        // Only this first page of up to 20 pending requests is read, so a request from
        // toChatUserId beyond that page counts as not found.
        request.setNumPerPage(20);                       //表示拉取数目



        TIMFriendshipManager.getInstance().getPendencyList(request, new TIMValueCallBack<TIMFriendPendencyResponse>() {
            @Override
            public void onError(int i, String s) {
                DebugLog.log();
                ToastUtil.toastShortMessage("Error code = " + i + ", desc = " + s);
                callback.error(String.valueOf(i), s, null);
            }

            @Override
            public void onSuccess(TIMFriendPendencyResponse timFriendPendencyResponse) {
                DebugLog.log();

                // A null item list skips straight to the default below.
                if (timFriendPendencyResponse.getItems() != null) {
                    if (timFriendPendencyResponse.getItems().size() == 0) {
                        resultMap.put("FriendPassVerification", "false");
                        resultMap.put("FriendPassVerification_addTime", "0");
                    } else {
                        // If several items match, the add time of the last match wins.
                        for (int i = 0; i <= timFriendPendencyResponse.getItems().size() - 1; i++) {
                            String addTime = String.valueOf(timFriendPendencyResponse.getItems().get(i).getAddTime());
                            //如果发现对方的未决消息，标记为通过好友验证
                            if (toChatUserId.equals(timFriendPendencyResponse.getItems().get(i).getIdentifier())) {
                                resultMap.put("FriendPassVerification", "true");
                                resultMap.put("FriendPassVerification_addTime", addTime);
                            }
                        }
                    }
                }

                // Covers both a null list and a non-empty list with no match, so every answer
                // carries both keys, with "0" as the add time when nothing matched.
                if (resultMap.get("FriendPassVerification") == null) {
                    resultMap.put("FriendPassVerification", "false");
                    resultMap.put("FriendPassVerification_addTime", "0");
                }
                // channel has no effect on the answer.
                callback.success(resultMap);
            }
        });
    }


    public static List getContacts(IMManager instance) {
        // Returns the live list, not a copy, so the next checkBlacklist clears and refills it
        // under the caller.
        return instance.contacts;
    }

    public void reportPendency() {
        final TIMFriendshipManager instance = TIMFriendshipManager.getInstance();
        Date date = new Date();
        // Milliseconds become seconds by dropping the last three digits of the text: 12345678
        // becomes "12345", that is 12345. A value of three or fewer digits leaves timeStamp at 0.
        long timeStampTemp = date.getTime();
        String timeStampString = String.valueOf(timeStampTemp);
        int timeStampLength = timeStampString.length();
        int timeStamp = 0;
        if (timeStampLength > 3) {
            timeStampString = timeStampString.substring(0, timeStampLength - 3);
            timeStamp = Integer.valueOf(timeStampString);
        }

        // Sends that seconds value to pendencyReport; both outcomes are only logged.
        instance.pendencyReport(timeStamp, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                DebugLog.log();
            }

            @Override
            public void onSuccess() {
                DebugLog.log();
            }
        });

    }

    public void getUserProfile(String imUserId, final ResultCallback resultCallback) {
        List<String> userIds = new ArrayList<>();
        userIds.add(imUserId);
        // Asks for one profile and passes only the first one returned to resultCallback; with a
        // null resultCallback the outcome reaches no caller.
        TIMFriendshipManager.getInstance().getUsersProfile(userIds, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                DebugLog.log();
                if (resultCallback != null) {
                    resultCallback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                //成功获取到用户信息
                DebugLog.log();

                if (resultCallback != null) {
                    resultCallback.onSuccess(timUserProfiles.get(0));
                }

            }
        });
    }


    public void clearLocalMessages(String imUserId, ResultCallback resultCallback) {
        // Targets the one-to-one conversation with imUserId.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,imUserId);
        // Loads up to 1000 local messages, with null as the starting message, and removes each
        // one; local messages beyond that count are left in place by this call.
        conversation.getLocalMessage(1000, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                if (resultCallback != null) {
                    DebugLog.log();
                    // The SDK's code and description are replaced by -1 and an empty string, and
                    // nothing is logged when resultCallback is null.
                    resultCallback.onError(-1,"");
                }
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                DebugLog.log();
                for (TIMMessage timMessage: timMessages){
                    timMessage.remove();
                }

                if (resultCallback != null) {
                    // Success carries an empty string, not the number of messages removed.
                    resultCallback.onSuccess("");
                }
            }
        });
    }

    public void deleteConversation(String imConversationId, ResultCallback resultCallback) {
        // Synchronous: the SDK returns at once whether the conversation and its local messages
        // were deleted, and that boolean selects onSuccess("") or onError(-1, "").
        boolean result = TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, imConversationId);

        if (resultCallback != null) {
            if (result) {
                DebugLog.log();
                resultCallback.onSuccess("");
            } else {
                DebugLog.log();
                resultCallback.onError(-1,"");
            }
        }
    }

    /**
     * Passes the whole profile list on unchanged.
     */
    public void getUserProfiles(List<String> imUserIds, ResultCallback resultCallback){
        // Same request as getUserProfile but for many ids; SDK error codes and descriptions are
        // passed through unchanged.
        TIMFriendshipManager.getInstance().getUsersProfile(imUserIds, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                DebugLog.log();
                if (resultCallback != null) {
                    resultCallback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                //成功获取到用户信息
                DebugLog.log();
                if (resultCallback != null) {
                    resultCallback.onSuccess(timUserProfiles);
                }

            }
        });
    }

}
