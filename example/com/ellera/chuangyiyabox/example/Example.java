/*
 * Runs as a Robolectric JUnit test, and main can also start it through JUnitCore. The test creates
 * MainActivity, takes the Flutter engine cached under "cyy_home_fragment" and drives its
 * DartExecutor from Java. It first subscribes to the event channel and then makes method calls
 * through call, which idles the main looper after each one so that its reply is printed before the
 * next call. The order matters: imLogin comes before the friend calls, and checkFriends runs both
 * before and after addFriends.
 */
package com.ellera.chuangyiyabox.example;

import android.os.Looper;

import com.ellera.chuangyiyabox.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.tencent.imsdk.TIMServer;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * Starts the app the way Android would (Robolectric creates BaseApplication and MainActivity) and plays the Dart side
 * of the home page through the Flutter stand-in: a few channel calls, each reply printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Example.class);
        // The trace of each failed test is printed before the process exits.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit code is 0 only when every test passed and 1 otherwise, so a script can check
        // the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        // setup drives the activity through create, start and resume, which is expected to put the
        // engine into FlutterEngineCache; get returns null for an id that is not cached.
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get("cyy_home_fragment").getDartExecutor();

        // The listener is registered before any method call, so events raised by those calls reach
        // this sink and are printed.
        dart.listen("Cyy_EventChannelPlugin", null, new EventChannel.EventSink() {
            public void success(Object event) { System.out.println("event: " + event); }
            public void error(String code, String message, Object details) { System.out.println("event error: " + code); }
            public void endOfStream() { }
        });
        call(dart, "AndroidChannel", null);
        call(dart, "ChatFragmentPage", null);
        call(dart, "HomePageFragmentPage", null);
        // another user of the IM server, who takes friends without asking
        TIMServer.ensureUser("10002", "小明", null, TIMServer.ALLOW_ANY);
        // uid goes in as an Integer here, while the friend calls below pass the uid as a String.
        Map<String, Object> login = new HashMap<>();
        login.put("uid", 10001);
        login.put("imSign", "sig-10001");
        call(dart, "imLogin", login);
        Map<String, Object> friend = new HashMap<>();
        friend.put("uid", "10002");
        call(dart, "checkFriends", friend);
        call(dart, "addFriends", friend);
        // The same check is repeated after addFriends, so the two printed replies show whether the
        // add changed the friendship state.
        call(dart, "checkFriends", friend);
        // An unknown method name; the printed line shows which of the three Result callbacks the
        // handler chose.
        call(dart, "noSuchMethod", null);
        dart.sendBasicMessage("Cyy_BasicMessageChannel", "hello", reply -> System.out.println("basic message reply: " + reply));
    }

    static void call(DartExecutor dart, String method, Object arguments) {
        dart.invokeMethod("Cyy_MethodChannelPlugin", method, arguments, new MethodChannel.Result() {
            public void success(Object result) { System.out.println(method + " -> " + result); }
            public void error(String code, String message, Object details) { System.out.println(method + " -> error " + code + ": " + message); }
            public void notImplemented() { System.out.println(method + " -> notImplemented"); }
        });
        // Robolectric runs tasks posted to the main looper only when the looper is idled; without
        // this, replies posted there would stay queued and print out of order or not at all.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
