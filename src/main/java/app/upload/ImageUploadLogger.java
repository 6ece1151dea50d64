/*
 * Upload listener that only logs progress, success and failure; it ignores the MainActivity passed
 * in and changes no state.
 */
package app.upload;

import com.ellera.chuangyiyabox.MainActivity;

import app.util.DebugLog;
import app.core.oss.ImageUploader;

public class ImageUploadLogger implements ImageUploader.UploadListener {

    public ImageUploadLogger(MainActivity mainActivity) {

    }

    @Override
    public void onProgress(int position, long currentSize, long totalSize) {
        DebugLog.info();
    }

    @Override
    public void onSuccess(int position, String uploadPath, String imageUrl, String imageName) {
        DebugLog.info();
    }

    @Override
    public void onFailure(int position) {
        DebugLog.info();
    }
}
