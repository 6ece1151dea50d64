package com.ellera.chuangyiyabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ellera.chuangyiyabox.base.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.core.AppManager;
import app.permission.PermissionManager;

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
    }

    /** Rotation, or Android restoring the app: the restored tabs are kept, one of each. */
    @Test
    public void reCreatedMainActivityKeepsOneOfEachTab() {
        ActivityController<MainActivity> controller = launch(MainActivity.class, new Intent(app, MainActivity.class));
        controller.recreate();
        idle();
        MainActivity again = controller.get();
        List<Fragment> fragments = again.getSupportFragmentManager().getFragments();
        assertEquals(3, fragments.size());
        assertTrue(fragments.containsAll(List.of(again.homeFragment, again.chatFragment, again.addressBookFragment)));
    }
}
