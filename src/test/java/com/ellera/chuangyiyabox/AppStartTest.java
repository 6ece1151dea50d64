package com.ellera.chuangyiyabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellera.chuangyiyabox.base.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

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
}
