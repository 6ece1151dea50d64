package com.ellera.chuangyiyabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellera.chuangyiyabox.base.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppManager;
import app.permission.PermissionManager;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

/** The start: BaseApplication -> AppManager.init, MainActivity with its three tabs, and Dart's first call. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndAnswersAndroidChannel() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertTrue(AppManager.instance != null && PermissionManager.initialized);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.homeFragment.isAdded());
        assertTrue(activity.chatFragment.isAdded());
        assertTrue(activity.addressBookFragment.isAdded());

        List<Object> replies = new ArrayList<>();
        FlutterEngineCache.getInstance().get("cyy_home_fragment").getDartExecutor()
                .invokeMethod("Cyy_MethodChannelPlugin", "AndroidChannel", null, new MethodChannel.Result() {
                    public void success(Object result) { replies.add(result); }
                    public void error(String code, String message, Object details) { replies.add(code); }
                    public void notImplemented() { replies.add("notImplemented"); }
                });
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> expected = new HashMap<>();
        expected.put("channel", "official");
        expected.put("versionName", "1.0.0");
        assertEquals(List.of(expected), replies);
    }
}
