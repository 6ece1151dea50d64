// Stand-in for the Tencent IM UI kit (TUIKit, not available here): the signed-in user's conversation list, read from the IM SDK; tells the unread watchers the total unread count whenever it changes (after a load, a delete, a sign-out); pin (top) and delete go to the IM server.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.text.TextUtils;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationManagerKit {
    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final List<ConversationInfo> conversations = new ArrayList<>();
    private final List<MessageUnreadWatcher> unreadWatchers = new CopyOnWriteArrayList<>();
    /** The list views showing the conversations; each is told when the list changes. */
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private int unreadTotal;
    /** The count last told to the watchers; -1 before the first. */
    private int unreadTold = -1;
    /** Counts loads, so a late profile answer for an older load is dropped. */
    private int loadSeq;

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (watcher != null && !unreadWatchers.contains(watcher)) {
            unreadWatchers.add(watcher);
            unreadTold = -1;
        }
    }

    /** Test-facing: the total unread count last told to the watchers. */
    public int getUnreadTotal() {
        return unreadTotal;
    }

    /** Test-facing: the conversations as listed (pinned first, then newest first). */
    public List<ConversationInfo> getConversations() {
        return conversations;
    }

    /** Reads the signed-in user's conversations from the SDK (none when signed out), then fills in the C2C peers' nicknames and avatars. */
    public void loadConversation(IUIKitCallBack callback) {
        final int seq = ++loadSeq;
        List<ConversationInfo> list = new ArrayList<>();
        final Map<String, ConversationInfo> c2c = new HashMap<>();
        if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            List<TIMConversation> source = TIMManager.getInstance().getConversationList();
            if (source != null) {
                for (TIMConversation conversation : source) {
                    ConversationInfo info = new ConversationInfo();
                    info.setId(conversation.getPeer());
                    info.setGroup(conversation.getType() == TIMConversationType.Group);
                    String groupName = conversation.getGroupName();
                    info.setTitle(info.isGroup() && !TextUtils.isEmpty(groupName) ? groupName : conversation.getPeer());
                    info.setTop(conversation.isTop());
                    info.setUnRead((int) conversation.getUnreadMessageNum());
                    TIMMessage last = conversation.getLastMsg();
                    if (last != null) {
                        info.setLastMessage(MessageInfo.describe(last));
                        info.setLastMessageTime(last.timestamp());
                    }
                    list.add(info);
                    if (!info.isGroup()) {
                        c2c.put(info.getId(), info);
                    }
                }
            }
        }
        conversations.clear();
        conversations.addAll(list);
        sort();
        changed();
        if (!c2c.isEmpty()) {
            TIMFriendshipManager.getInstance().getUsersProfile(new ArrayList<>(c2c.keySet()), false,
                    new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> profiles) {
                            if (seq != loadSeq || profiles == null) {
                                return;
                            }
                            for (TIMUserProfile profile : profiles) {
                                ConversationInfo info = c2c.get(profile.getIdentifier());
                                if (info != null) {
                                    if (!TextUtils.isEmpty(profile.getNickName())) {
                                        info.setTitle(profile.getNickName());
                                    }
                                    info.setIconUrl(profile.getFaceUrl());
                                }
                            }
                            changed();
                        }
                    });
        }
        if (callback != null) {
            callback.onSuccess(conversations);
        }
    }

    /** Pins the conversation, or unpins it when it is pinned, on the server; the list is re-sorted once the server agrees. */
    public void setConversationTop(int position, final ConversationInfo info) {
        final boolean top = !info.isTop();
        TIMConversation conversation = TIMManager.getInstance().getConversation(typeOf(info), info.getId());
        conversation.setTop(top, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("置顶失败:" + code + "=" + desc);
            }

            @Override
            public void onSuccess() {
                info.setTop(top);
                sort();
                changed();
            }
        });
    }

    /** Deletes the conversation and its messages on the server and drops it from the list. */
    public void deleteConversation(int position, ConversationInfo info) {
        boolean deleted = TIMManager.getInstance().deleteConversationAndLocalMsgs(typeOf(info), info.getId());
        if (!deleted) {
            ToastUtil.toastShortMessage("删除会话失败");
            return;
        }
        for (int i = conversations.size() - 1; i >= 0; i--) {
            ConversationInfo c = conversations.get(i);
            if (c == info || (c.getId().equals(info.getId()) && c.isGroup() == info.isGroup())) {
                conversations.remove(i);
            }
        }
        changed();
    }

    /** Drops the list and the unread watchers (the owner of the watchers is going away). */
    public void destroyConversation() {
        unreadWatchers.clear();
        reset();
        unreadTold = -1;
    }

    /** Drops the list (after sign-out); the watchers are kept (and told 0 if that is a change). */
    public void reset() {
        loadSeq++;
        conversations.clear();
        changed();
    }

    void addChangeListener(Runnable listener) {
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private static TIMConversationType typeOf(ConversationInfo info) {
        return info.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C;
    }

    private void sort() {
        Collections.sort(conversations, new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo a, ConversationInfo b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
            }
        });
    }

    /** Tells the list views, then the unread watchers when the total changed. */
    private void changed() {
        int total = 0;
        for (ConversationInfo info : conversations) {
            total += info.getUnRead();
        }
        unreadTotal = total;
        for (Runnable listener : changeListeners) {
            listener.run();
        }
        if (total != unreadTold) {
            unreadTold = total;
            for (MessageUnreadWatcher watcher : unreadWatchers) {
                watcher.updateUnread(total);
            }
        }
    }
}
