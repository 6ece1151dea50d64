package app.callback;

import app.channel.SingleReplyResult;

/**
 * @ClassName: ImCallback
 * @Description: 接口-im方法回调
 */
public interface ImCallback {
    void release();

    void sendMessage(final String userID, final String groupID, int msgType, String msg, int flag, final String tag, int index);

    /**
     * index ties a reply to its request; replyAll takes none.
     */
    void replyWithResult(int index, SingleReplyResult listResult);

    void replyWithError(int index, SingleReplyResult result);

    void replyAll(SingleReplyResult result);
}
