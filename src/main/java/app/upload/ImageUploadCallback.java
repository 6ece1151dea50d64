/*
 * Reports the outcome of an image upload to the Flutter side through MainActivity's shared
 * resultMap. On success it stores the image URL with OSS_uploadPath "true" and replies to the
 * pending channelResult. On failure it stores an empty URL with "false" and sends the map through
 * FlutterChannelManager's event handler instead. Progress is only logged.
 */
package app.upload;

import com.ellera.chuangyiyabox.MainActivity;

import app.chat.FlutterChannelManager;
import app.util.DebugLog;
import app.core.oss.ImageUploader;

public class ImageUploadCallback implements ImageUploader.UploadListener {

    public final MainActivity activity;

    public ImageUploadCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onProgress(int position, long currentSize, long totalSize) {
        DebugLog.info();
    }

    @Override
    public void onSuccess(int position, String uploadPath, String imageUrl, String imageName) {
        DebugLog.info();
        activity.resultMap.put("iconUrl", imageUrl);
        activity.resultMap.put("OSS_uploadPath", "true");
        // Flutter method-channel replies must be made on the main thread, so the reply is posted
        // there.
        activity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DebugLog.debug();
                activity.replyResult(activity.channelResult, activity.resultMap);
            }
        });
    }

    @Override
    public void onFailure(int position) {
        DebugLog.info();
        activity.resultMap.put("iconUrl", "");
        activity.resultMap.put("OSS_uploadPath", "false");
        FlutterChannelManager.getInstance().eventHandler.send(activity.resultMap);
    }
}
