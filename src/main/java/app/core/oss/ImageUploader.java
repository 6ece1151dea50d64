/*
 * Uploads a local file to OSS under an object key built from ConfigManager.folder, then reports
 * the outcome to a listener. The two public methods differ only in how they build the key, and
 * both delegate to put. put rejects a missing file, builds a PutObjectRequest for the configured
 * bucket and starts it on a client from client(). Progress, success and failure all reach the
 * listener as tasks posted to mainHandler. ConfigManager must already be initialised, because its
 * fields are read again on every upload.
 */
package app.core.oss;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

import app.chat.ConfigManager;

/**
 * Uploads local photos to object storage (Aliyun OSS) with the settings in ConfigManager. Every
 * listener callback is delivered on the main thread.
 */
public class ImageUploader {

    /**
     * position is not used by the upload itself; it is the caller's own index, passed back so that
     * several concurrent uploads can be told apart.
     */
    public interface UploadListener {
        void onProgress(int position, long currentSize, long totalSize);

        void onSuccess(int position, String uploadPath, String imageUrl, String imageName);

        void onFailure(int position);
    }

    public static volatile ImageUploader instance;

    public static ImageUploader getInstance() {
        if (instance == null) {
            synchronized (ImageUploader.class) {
                if (instance == null) {
                    instance = new ImageUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Every listener call is posted through this handler, whichever thread the SDK reports on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OSS client;
    /**
     * Holds the endpoint and keys that the current client was built with, joined by newlines.
     */
    private String clientSettings;

    /** A user's photo: stored as folder + uid + "/" + the local file's name. */
    public void upload(Activity activity, int uid, int position, String path, UploadListener listener) {
        // String.valueOf turns a null path into "null" so that File does not throw; put then
        // rejects the null path. Example: folder "photos/", uid 7 and path "/sdcard/a.jpg" give
        // the key "photos/7/a.jpg" and the name "a.jpg".
        String name = new File(String.valueOf(path)).getName();
        put(activity, position, path, ConfigManager.getInstance().folder + uid + "/" + name, name, listener);
    }

    /** A complaint image: stored as folder + its given name. */
    public void uploadComplainImage(Activity activity, int position, String path, String name, UploadListener listener) {
        // Complaint images have no uid segment, so two uploads with the same name get the same
        // key.
        put(activity, position, path, ConfigManager.getInstance().folder + name, name, listener);
    }

    private void put(Activity activity, final int position, String path, final String objectKey, final String imageName,
                     final UploadListener listener) {
        // A null path, a missing file or a directory fails without contacting the server. The
        // failure is still posted, so it arrives asynchronously on the main thread like the other
        // outcomes.
        if (path == null || !new File(path).isFile()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(position);
                }
            });
            return;
        }
        final ConfigManager config = ConfigManager.getInstance();
        // The bucket is read at call time, so a change to ConfigManager applies to the next
        // upload.
        PutObjectRequest request = new PutObjectRequest(config.bucket, objectKey, path);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest r, long currentSize, long totalSize) {
                // The SDK can report progress many times; each report becomes a separate posted
                // task, and the tasks run in posting order.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(position, currentSize, totalSize);
                    }
                });
            }
        });
        client(activity, config).asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest r, PutObjectResult result) {
                // A trailing slash is added once: a base of "cdn" or "cdn/" both give "cdn/" +
                // key.
                String base = config.baseUrl.endsWith("/") ? config.baseUrl : config.baseUrl + "/";
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // uploadPath is the object key itself, and imageUrl is that key under the
                        // public base address.
                        listener.onSuccess(position, objectKey, base + objectKey, imageName);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest r, ClientException clientException, ServiceException serviceException) {
                // Both exceptions are dropped; the listener learns only which position failed.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(position);
                    }
                });
            }
        });
    }

    /** One client, made again when the endpoint or the keys change. */
    private synchronized OSS client(Activity activity, ConfigManager config) {
        // Joining the three values makes any change to the endpoint or either key produce a
        // different string, which forces a new client.
        String settings = config.endpoint + "\n" + config.accessKeyId + "\n" + config.accessKeySecret;
        // The client is built on the first upload and rebuilt only when the settings string
        // differs; synchronized keeps concurrent callers from building two clients.
        if (client == null || !settings.equals(clientSettings)) {
            ClientConfiguration conf = new ClientConfiguration();
            // Connection and socket timeouts are 15 000 ms, and a failed request is retried at
            // most 2 times.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxErrorRetry(2);
            // The client keeps the application context, not the activity that started the upload.
            client = new OSSClient(activity.getApplicationContext(), config.endpoint,
                    new OSSPlainTextAKSKCredentialProvider(config.accessKeyId, config.accessKeySecret), conf);
            clientSettings = settings;
        }
        return client;
    }
}
