package com.ellera.chuangyiyabox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.imsdk.TIMServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.permission.PermissionManager;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * Base of the app's tests. Robolectric gives each test a new Application in the same class loader, so what a real
 * process starts once is started again here for this Application; every activity a test starts is closed after it.
 * Dart is played through the Flutter stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String MAIN_CHANNEL = "Cyy_MethodChannelPlugin";
    public static final String EVENT_CHANNEL = "Cyy_EventChannelPlugin";
    public static final String OTHER_CHANNEL = "Cyy_NativeOther_methodChannel";
    public static final String OTHER_EVENT_CHANNEL = "Cyy_NativeOther_eventChannel";

    protected Application app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startProcess() {
        app = RuntimeEnvironment.getApplication();
        TIMServer.reset();
        // AppManager initializes the permission manager once per process; here each test has its own Application.
        PermissionManager.applicationContext = app;
        PermissionManager.getInstance().init(app);
    }

    @After
    public void closeActivities() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a test may have closed it already
            }
        }
    }

    /** Starts an activity as Android would, up to resumed and visible; its controller, for what Android does next. */
    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return launch(type, intent).get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Starts the activity that the given activity asked Android to start last. */
    protected Activity startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(type, next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Dart side of the home page, which MainActivity's HomeFragment runs. */
    protected static DartExecutor homeDart() {
        return FlutterEngineCache.getInstance().get("cyy_home_fragment").getDartExecutor();
    }

    /** The Dart side of a sub-page (a FlutterActivity with its own engine). */
    protected static DartExecutor dartOf(Activity page) {
        return ((FlutterActivity) page).getFlutterEngine().getDartExecutor();
    }

    /** Runs the main looper until done holds (work on other threads, e.g. uploads, posts back), at most ~10 s. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A map from key, value, key, value... */
    protected static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A call as Dart makes it; the replies that came back ("notImplemented" or "error:code" for those forms). */
    protected static List<Object> call(DartExecutor dart, String channel, String method, Object arguments) {
        List<Object> replies = new ArrayList<>();
        dart.invokeMethod(channel, method, arguments, new MethodChannel.Result() {
            public void success(Object result) { replies.add(result); }
            public void error(String code, String message, Object details) { replies.add("error:" + code); }
            public void notImplemented() { replies.add("notImplemented"); }
        });
        idle();
        return replies;
    }

    /** Listens on an event channel as Dart does; the list fills with the events. */
    protected static List<Object> listen(DartExecutor dart, String channel) {
        List<Object> events = new ArrayList<>();
        dart.listen(channel, null, new EventChannel.EventSink() {
            public void success(Object event) { events.add(event); }
            public void error(String code, String message, Object details) { events.add("error:" + code); }
            public void endOfStream() { }
        });
        return events;
    }
}
