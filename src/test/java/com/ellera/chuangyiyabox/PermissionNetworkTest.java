/*
 * Checks that MainActivity asks at start for the runtime permissions it still lacks and reports
 * the outcome through the handler's debug log, and that connectivity broadcasts drive its network
 * state. The answer helper plays the system permission dialog: it grants the accepted permissions
 * on the application shadow and dispatches a result intent back to the activity. handlerCalls then
 * reads which handler method fired from the DebugLog tag. The network test swaps the active
 * NetworkInfo on the ConnectivityManager shadow before each broadcast, so the receiver reads a new
 * state each time.
 */
package com.ellera.chuangyiyabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The permission request at start (-> PermissionDeniedHandler) and the network receiver. */
public class PermissionNetworkTest extends AppTest {
    /**
     * Order matters: the first test compares the whole requested array to this list, and the
     * second expects indexes 1 to 3 once READ_PHONE_STATE and CAMERA are already held.
     */
    static final String[] REQUIRED = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    /** Answers the activity's last permission request as the system's dialog does: all granted but the denied ones. */
    static void answer(Activity activity, String... denied) {
        // answer must follow a real request, because getLastRequestedPermission gives null when
        // none was made, as the second test checks.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Slots left at 0 equal PERMISSION_GRANTED, so only the denied ones need writing.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            if (Arrays.asList(denied).contains(permission)) {
                results[i] = PackageManager.PERMISSION_DENIED;
            } else {
                // A granted permission is also recorded on the application so later permission
                // checks find it held, as the second test's restart relies on.
                shadowOf(activity.getApplication()).grantPermissions(permission);
            }
        }
        // The names and results arrays are parallel, index for index, under the extras the
        // framework's permission-result dispatch reads.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The requestPermissions who-tag makes the activity route this result to its
        // permission-result callback rather than onActivityResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, data);
        // Runs posted work so whatever the callback schedules has finished before the assertions.
        idle();
    }

    /** What PermissionDeniedHandler reported (it writes to the debug log only). */
    static List<String> handlerCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DebugLog")) {
            if (item.msg.startsWith("app.upload.PermissionDeniedHandler.")) {
                // substring(35, ...) drops the 35-character prefix
                // "app.upload.PermissionDeniedHandler." and stops at the first parenthesis, so
                // "app.upload.PermissionDeniedHandler.onDenied(...)" yields "onDenied".
                calls.add(item.msg.substring(35, item.msg.indexOf('(')));
            }
        }
        return calls;
    }

    @Test
    public void startAsksForThePermissionsAndReportsTheDenied() {
        MainActivity main = start(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request code MainActivity uses; answer replays it back with the result.
        assertEquals(1000, request.requestCode);
        assertEquals(Arrays.asList(REQUIRED), Arrays.asList(request.requestedPermissions));
        // Denied in the reverse of request order; the assertion below shows deniedPermissions
        // keeps request order, RECORD_AUDIO before CAMERA.
        answer(main, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertEquals(List.of("onDenied"), handlerCalls());
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), main.deniedPermissions);
    }

    @Test
    public void onlyTheMissingAreAskedAndAllGrantedReportsGranted() {
        // Held in advance, so only the other three of REQUIRED are asked for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        MainActivity main = start(MainActivity.class);
        assertEquals(Arrays.asList(REQUIRED[1], REQUIRED[2], REQUIRED[3]),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // Denying nothing grants all three, which makes every REQUIRED permission held.
        answer(main);
        assertEquals(List.of("onGranted"), handlerCalls());

        // All held: the next start asks for nothing.
        MainActivity next = start(MainActivity.class);
        // Null means no request at all was made.
        assertNull(shadowOf(next).getLastRequestedPermission());
    }

    @Test
    public void connectivityBroadcastsUpdateTheNetworkState() {
        MainActivity main = start(MainActivity.class);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each row gives the network type, or -1 for no active network, then the networkState
        // MainActivity should store: mobile 0, Wi-Fi 1, none -1. Connected is expected exactly
        // when that state is 0 or more.
        int[][] cases = { // {type or -1 for none, expected state}
                {ConnectivityManager.TYPE_MOBILE, 0}, {ConnectivityManager.TYPE_WIFI, 1}, {-1, -1}};
        for (int[] c : cases) {
            // A negative type installs a null active network, the case the receiver turns into
            // state -1.
            shadowOf(manager).setActiveNetworkInfo(c[0] < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, c[0], 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
            assertEquals(c[1], main.networkState);
            assertEquals(c[1] >= 0, main.isNetworkConnected());
        }
        main.onNetworkChanged(2); // a state the receiver never gives counts as not connected
        assertTrue(!main.isNetworkConnected());
    }
}
