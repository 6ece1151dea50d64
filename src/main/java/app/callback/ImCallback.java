package app.callback;

import app.channel.SingleReplyResult;

/**
 * @ClassName: ImCallback
 * @Description: 接口-im方法回调
 */
public interface ImCallback {
    void goBack();

    void openGame(final String token, final String udid, int uid, String nickname, int game, final String headImageUrl, int sex);

    /**
     * uid is the user whose photo is uploaded; result is answered when the upload succeeds.
     */
    void takePhoto(int uid, SingleReplyResult result);

    void pickFromGallery(int uid, SingleReplyResult result);

    void requestLocation(SingleReplyResult result);
}
