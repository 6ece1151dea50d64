package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's SharedPreferences ("uid" and "imSign" of the signed-in user) and one editor on
 * them; writers commit through editor.
 */
public class PluginManager {
    public static final String PREFS_NAME = "cyy_prefs";
    public static volatile PluginManager instance;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
