// Stand-in for the Tencent IM SDK and its server (the native SDK and the server cannot be had here): groups.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a group owned by the login user with it and memberIds as members (joinType -1 = unset) and answers
     * the new id ("group1", "group2", ...); each member signed in gets onGroupTipsEvent. onError for sign-out or an
     * unknown member.
     */
    public void createGroup(String groupType, String groupName, List<String> memberIds, int joinType, TIMValueCallBack<String> cb) {
        String id = null, desc = null;
        int err = 0;
        synchronized (TIMServer.LOCK) {
            String me = TIMServer.me();
            if (TIMServer.user(me, false) == null) {
                err = TIMServer.ERR_NOT_LOGGED_IN;
                desc = "not logged in";
            } else {
                List<String> members = new ArrayList<>();
                members.add(me);
                if (memberIds != null) {
                    for (String m : memberIds) {
                        if (TIMServer.user(m, false) == null) {
                            err = TIMServer.ERR_NOT_FOUND;
                            desc = "no such user: " + m;
                        } else if (!members.contains(m)) {
                            members.add(m);
                        }
                    }
                }
                if (err == 0) {
                    id = "group" + (++TIMServer.groupCount);
                    String name = groupName == null ? id : groupName;
                    TIMServer.Group g = new TIMServer.Group(id, name, groupType, me, joinType);
                    g.members.addAll(members);
                    TIMServer.groups.put(id, g);
                    final TIMGroupTipsElem tips = new TIMGroupTipsElem(id, name, me);
                    for (String m : members) {
                        TIMServer.fire(m, () -> {
                            TIMGroupEventListener l = TIMServer.groupListener;
                            if (l != null) l.onGroupTipsEvent(tips);
                        });
                    }
                }
            }
        }
        if (err == 0) cb.onSuccess(id);
        else cb.onError(err, desc);
        TIMServer.flush();
    }

    /** The groups the login user is a member of, oldest first. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        List<TIMGroupBaseInfo> out = null;
        synchronized (TIMServer.LOCK) {
            String me = TIMServer.me();
            if (TIMServer.user(me, false) != null) {
                out = new ArrayList<>();
                for (String gid : TIMServer.groupsOf(me)) {
                    TIMServer.Group g = TIMServer.groups.get(gid);
                    out.add(new TIMGroupBaseInfo(g.id, g.name, g.type, ""));
                }
            }
        }
        if (out != null) cb.onSuccess(out);
        else cb.onError(TIMServer.ERR_NOT_LOGGED_IN, "not logged in");
    }
}
