package com.ellera.chuangyiyabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.chat.LocationHelper;
import com.amap.api.location.AMapLocation;

/** LocationCity -> location permission -> one AMap fix -> reply (here the SDK's own error form). */
public class LocationTest extends AppTest {
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE};

    @After
    public void stopClient() {
        LocationHelper helper = LocationHelper.getInstance();
        if (helper.locationClient != null) {
            helper.locationClient.onDestroy();
            helper.locationClient = null;
        }
    }

    @Test
    public void grantedLocationRepliesWithTheSdksAnswer() throws InterruptedException {
        MainActivity main = start(MainActivity.class);
        PermissionNetworkTest.answer(main); // the start-up request
        List<Object> replies = call(homeDart(), MAIN_CHANNEL, "LocationCity", null);
        PermissionNetworkTest.answer(main);
        // The SDK answers from its own thread after ~2 s (no cell/wifi data here: errorCode 13).
        for (int i = 0; i < 600 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(List.of(Map.of("city", "", "province", "null", "country", "null", "errcode", "13")), replies);
    }

    @Test
    public void deniedLocationToastsAndNeverReplies() {
        MainActivity main = start(MainActivity.class);
        PermissionNetworkTest.answer(main);
        List<Object> replies = call(homeDart(), MAIN_CHANNEL, "LocationCity", null);
        assertNull(LocationHelper.getInstance().locationClient); // nothing starts before the answer
        PermissionNetworkTest.answer(main, LOCATION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(replies.isEmpty());
        assertEquals("无法获取定位信息，请开启定位置信息权限!", ShadowToast.getTextOfLatestToast());
    }

    /** The SDK can't make a fix here: its listener is fed a failure, then a fix, as the SDK would report them. */
    @Test
    public void aFixAfterAFailureRepliesWithoutTheOldErrorCode() {
        shadowOf(app).grantPermissions(LOCATION);
        start(MainActivity.class);
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(12);
        AMapLocation fix = new AMapLocation("lbs");
        fix.setCity("杭州市");
        fix.setProvince("浙江省");
        fix.setCountry("中国");
        List<Object> replies = new ArrayList<>();
        for (AMapLocation location : new AMapLocation[]{failed, fix}) {
            List<Object> reply = call(homeDart(), MAIN_CHANNEL, "LocationCity", null);
            stopClient();
            LocationHelper.getInstance().locationListener.onLocationChanged(location);
            idle();
            replies.add(new HashMap<>((Map<?, ?>) reply.get(0)));
        }
        assertEquals("12", ((Map<?, ?>) replies.get(0)).get("errcode"));
        assertEquals(Map.of("city", "杭州市", "province", "浙江省", "country", "中国"), replies.get(1));
    }
}
