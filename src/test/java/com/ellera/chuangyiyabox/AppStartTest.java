package com.ellera.chuangyiyabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ellera.chuangyiyabox.base.BaseApplication;
import com.ellera.chuangyiyabox.ui.fragment.HomeFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.channel.ChannelPlugin;
import app.core.AppManager;
import app.permission.PermissionManager;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** The start: BaseApplication -> AppManager.init, MainActivity with its three tabs, and Dart's first call. */
public class AppStartTest extends AppTest {

    @Test
    public void appStartsAndAnswersAndroidChannel() {
        assertTrue(app instanceof BaseApplication);
        assertTrue(AppManager.instance != null && PermissionManager.initialized);

        MainActivity activity = start(MainActivity.class);
        assertTrue(activity.homeFragment.isAdded());
        assertTrue(activity.chatFragment.isAdded());
        assertTrue(activity.addressBookFragment.isAdded());

        Map<String, String> expected = new HashMap<>();
        expected.put("channel", "official");
        expected.put("versionName", "1.0.0");
        assertEquals(List.of(expected), call(homeDart(), MAIN_CHANNEL, "AndroidChannel", null));

        // the main channel attached as a plugin, the way an engine attaches one
        FlutterEngine engine = new FlutterEngine(activity);
        new ChannelPlugin(activity).onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, engine));
        assertEquals(List.of(expected), call(engine.getDartExecutor(), MAIN_CHANNEL, "AndroidChannel", null));
    }

    /** Rotation, or Android restoring the app: the restored tabs are kept, one of each. */
    @Test
    public void reCreatedMainActivityKeepsOneOfEachTab() {
        ActivityController<MainActivity> controller = launch(MainActivity.class, new Intent(app, MainActivity.class));
        HomeFragment first = controller.get().homeFragment;
        controller.recreate();
        idle();
        MainActivity again = controller.get();
        List<Fragment> fragments = again.getSupportFragmentManager().getFragments();
        assertEquals(3, fragments.size());
        assertTrue(fragments.containsAll(List.of(again.homeFragment, again.chatFragment, again.addressBookFragment)));
        // the old home page's engine went with its view
        assertNull(first.flutterView.getAttachedFlutterEngine());
        assertEquals(List.of("notImplemented"), call(first.flutterEngine.getDartExecutor(), MAIN_CHANNEL, "AndroidChannel", null));
    }
}
