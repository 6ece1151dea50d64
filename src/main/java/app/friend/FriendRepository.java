package app.friend;

import com.ellera.framework.db.NewFriend;

import app.util.DebugLog;

import java.util.List;

import org.litepal.LitePal;

/**
 * @ClassName: FriendRepository
 * @Description: 好友数据仓库，负责好友相关数据的操作
 */
public class FriendRepository {
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance.
     */
    public static volatile FriendRepository instance;

    /**
     * 获取单例实例
     * @return FriendRepository实例
     */
    public static FriendRepository getInstance() {
        if (instance == null) {
            synchronized (FriendRepository.class) {
                if (instance == null) {
                    instance = new FriendRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 添加新好友记录
     * @param msg 验证消息
     * @param userID 用户ID
     * @param friendID 好友ID
     * @param login_time 保存时间
     */
    public void addNewFriend(String msg, String userID, String friendID, long login_time) {
        DebugLog.info();
        NewFriend newFriend = new NewFriend();
        newFriend.setMsg(msg);
        newFriend.setUserId(userID);
        newFriend.setFriendId(friendID);
        // New records start at -1; updateAgree later overwrites it.
        newFriend.setIsAgree(-1);
        // saveTime is one of the keys updateAgree matches on, so callers must pass the same
        // login_time there.
        newFriend.setSaveTime(login_time);
        newFriend.save();
    }

    /**
     * 根据好友ID查询好友记录
     * @param friendID 好友ID
     * @return 好友记录列表
     */
    public List<NewFriend> findByFriendId(String friendID) {
        // Matches friendId only, so records for every userId come back; empty list when none
        // match.
        return LitePal.where("friendId = ?", friendID).find(NewFriend.class);
    }

    /**
     * 查询所有好友记录
     * @return 所有好友记录列表
     */
    public List<NewFriend> findAll() {
        return LitePal.findAll(NewFriend.class);
    }

    /**
     * 更新好友同意状态
     * @param userID 用户ID
     * @param friendID 好友ID
     * @param isAgree 同意状态
     * @param login_time 保存时间
     */
    public void updateAgree(String userID, String friendID, int isAgree, long login_time) {
        NewFriend newfriend = new NewFriend();
        newfriend.setIsAgree(isAgree);
        DebugLog.debug();
        // All three keys must match; a login_time that differs from the saved one updates no row.
        newfriend.updateAll("userId = ? and friendId = ? and saveTime = ?", userID, friendID, String.valueOf(login_time));
    }

    /**
     * 删除好友记录
     * @param userID 用户ID
     * @param friendID 好友ID
     */
    public void deleteFriend(String userID, String friendID) {
        DebugLog.debug();
        // Removes every record for the pair, whatever its saveTime or isAgree.
        LitePal.deleteAll(NewFriend.class, "userId = ? and friendId = ?", userID, friendID);
    }
}
