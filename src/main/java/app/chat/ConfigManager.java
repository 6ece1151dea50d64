package app.chat;

import android.content.Context;

import com.ellera.chuangyiyabox.R;

import app.permission.PermissionManager;

/**
 * The app's settings, read from res/values/config.xml. The object-storage upload settings: the
 * server's endpoint, the bucket, the public base address of uploaded objects, the access key and
 * the folder objects go in. Fields are public so a run (or a test) can point them elsewhere.
 */
public class ConfigManager {
    public static volatile ConfigManager instance;

    public String endpoint;
    public String bucket;
    public String baseUrl;
    public String accessKeyId;
    public String accessKeySecret;
    public String folder;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Needs PermissionManager.applicationContext, which AppManager.init sets first.
     */
    public void init() {
        Context context = PermissionManager.applicationContext;
        endpoint = context.getString(R.string.oss_endpoint);
        bucket = context.getString(R.string.oss_bucket);
        baseUrl = context.getString(R.string.oss_base_url);
        accessKeyId = context.getString(R.string.oss_access_key_id);
        accessKeySecret = context.getString(R.string.oss_access_key_secret);
        folder = context.getString(R.string.oss_folder);
    }
}
