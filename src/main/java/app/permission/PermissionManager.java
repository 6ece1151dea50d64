/*
 * Checks and requests runtime permissions through a shared instance that init must set up once
 * with the Application. init stores the application context, which every permission check uses,
 * and registers lifecycle callbacks that keep currentActivity pointing at the activity last
 * created or resumed. requestPermissions first checks each wanted permission and answers at once
 * when none is missing or no usable activity exists. Otherwise it registers a one-off launcher on
 * that activity's ActivityResultRegistry and asks for the missing permissions only. When the reply
 * arrives, results() rebuilds a result for every wanted permission from both the context's current
 * state and the user's answer.
 */
package app.permission;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.permission.callback.PermissionCallback;
import app.permission.model.PermissionRequest;
import app.permission.model.PermissionResult;

/**
 * Runtime permissions. A request whose permissions are all granted answers onGranted at once.
 * Otherwise the missing ones are asked for on the current activity (the one last created or
 * resumed) and the answer is delivered when the user replies; with no activity to ask on, the
 * answer is onDenied.
 */
public class PermissionManager {
    public static volatile PermissionManager instance;
    public static boolean initialized;
    /**
     * isGranted passes this context to checkSelfPermission, so init must run before any request.
     */
    public static Application applicationContext;

    /**
     * Set by the activity lifecycle callbacks registered in init; null when none is alive.
     */
    public Activity currentActivity;
    /**
     * Each launched request increments this counter, so every registry key is different.
     */
    private int requestCount;

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        applicationContext = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Created and resumed both overwrite currentActivity, so the activity most
                // recently created or brought to the front is the one asked.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the current activity clears the field; destroying an activity in the
                // background leaves the current one in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public void requestPermissions(PermissionRequest request, final PermissionCallback callback) {
        final String[] wanted = request.permissions;
        List<String> missing = new ArrayList<>();
        // An empty permissions array leaves missing empty, so the callback gets onGranted with an
        // empty result array.
        for (String permission : wanted) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // With a null answer, results() reads only checkSelfPermission, which here is true for
            // every permission.
            callback.onGranted(results(wanted, null));
            return;
        }
        Activity activity = currentActivity;
        // instanceof is also false for null, so having no current activity, a
        // non-ComponentActivity or a finishing activity all produce onDenied; permissions already
        // held still show as granted in those results.
        if (!(activity instanceof ComponentActivity) || activity.isFinishing()) {
            callback.onDenied(results(wanted, null));
            return;
        }
        // The launcher is registered for this one request and dropped when its answer arrives.
        final AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        // Registering directly on the registry, instead of through registerForActivityResult,
        // works after the activity's onCreate, but it leaves unregistering to this code. The
        // AtomicReference lets the callback reach a launcher that exists only once register
        // returns. Example key: "app.permission.request#3" for the third launched request.
        launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register(
                "app.permission.request#" + (++requestCount),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> answer) {
                        // The launcher is unregistered before the app's callback runs, so the
                        // registry no longer holds this request's callback.
                        launcher.get().unregister();
                        // Results cover every wanted permission, not only those just asked for.
                        // Example: with CAMERA held and RECORD_AUDIO denied, the results are
                        // [CAMERA true, RECORD_AUDIO false] and onDenied is called.
                        PermissionResult[] results = results(wanted, answer);
                        for (PermissionResult result : results) {
                            // The first permission that is not granted sends the full result array
                            // to onDenied and stops.
                            if (!result.granted) {
                                callback.onDenied(results);
                                return;
                            }
                        }
                        callback.onGranted(results);
                    }
                }));
        // Only the missing permissions are shown to the user.
        launcher.get().launch(missing.toArray(new String[0]));
    }

    private static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(applicationContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A permission counts as granted when the context holds it or the user's answer granted it.
     */
    private static PermissionResult[] results(String[] permissions, Map<String, Boolean> answer) {
        PermissionResult[] results = new PermissionResult[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // The context's current state is checked before the answer map, so a permission
            // already held counts as granted even when the answer has no entry for it.
            boolean granted = isGranted(permissions[i])
                    || (answer != null && Boolean.TRUE.equals(answer.get(permissions[i])));
            results[i] = new PermissionResult(permissions[i], granted);
        }
        return results;
    }
}
