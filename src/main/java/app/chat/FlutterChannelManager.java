/*
 * Wires the native side to a Flutter engine. setupChannels opens the NativeOther event and method
 * channels, and attachToEngine opens the main event, method and message channels, records the
 * activity and registers the "androidView" platform view factory. Handlers are kept in this
 * singleton's fields and in static fields of the plugin classes, so each call replaces the
 * handlers that earlier calls stored there. The two methods touch different fields and can be
 * called separately.
 */
package app.chat;

import android.app.Activity;

import app.channel.ActivityHolder;
import app.channel.ChannelPlugin;
import app.channel.ChatViewFactory;
import app.channel.EventStreamHandler;
import app.channel.EventStreamHandlerAlt;
import app.channel.MessageChannelHandler;
import app.channel.NativeOtherPlugin;
import app.util.DebugLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * 处理与Flutter之间的通信相关操作
 */
public class FlutterChannelManager {

    public static volatile FlutterChannelManager instance;

    public EventStreamHandlerAlt streamHandler;

    public EventStreamHandler eventHandler;

    public void setupChannels(DartExecutor dartExecutor) {
        streamHandler = new EventStreamHandlerAlt();
        // The stream handler is kept in streamHandler after being bound, so the same object that
        // serves Dart's listener stays reachable from native code.
        new EventChannel(dartExecutor, "Cyy_NativeOther_eventChannel").setStreamHandler(streamHandler);
        // The channel is stored in a static field before its handler is attached, and a fresh
        // handler replaces any earlier one.
        NativeOtherPlugin.channel = new MethodChannel(dartExecutor, "Cyy_NativeOther_methodChannel");
        NativeOtherPlugin.instance = new NativeOtherPlugin();
        NativeOtherPlugin.channel.setMethodCallHandler(NativeOtherPlugin.instance);
    }

    public static FlutterChannelManager getInstance() {
        if (instance == null) {
            synchronized (FlutterChannelManager.class) {
                if (instance == null) {
                    instance = new FlutterChannelManager();
                }
            }
        }
        return instance;
    }

    public void attachToEngine(FlutterEngine flutterEngine, DartExecutor dartExecutor, Activity activity) {
        DebugLog.log();

        eventHandler = new EventStreamHandler();
        // This event channel is built on the binary messenger, unlike the method channels, which
        // take the executor directly.
        new EventChannel(dartExecutor.getBinaryMessenger(), "Cyy_EventChannelPlugin")
                .setStreamHandler(eventHandler);
        ChannelPlugin.channel = new MethodChannel(dartExecutor, "Cyy_MethodChannelPlugin");
        ChannelPlugin.instance = new ChannelPlugin(activity);
        ChannelPlugin.channel.setMethodCallHandler(ChannelPlugin.instance);
        new MessageChannelHandler(dartExecutor, activity);
        // Must be set before the factory below is built, because the factory is handed
        // ActivityHolder.activity.
        ActivityHolder.activity = activity;
        String name = ActivityHolder.class.getCanonicalName();
        ShimPluginRegistry pluginRegistry = new ShimPluginRegistry(flutterEngine);
        if (!pluginRegistry.hasPlugin(name)) {
            // The registrar is named after ActivityHolder, and its platform view registry maps the
            // view type "androidView" to a ChatViewFactory bound to that registrar's messenger.
            PluginRegistry.Registrar registrar = pluginRegistry.registrarFor(name);
            registrar.platformViewRegistry().registerViewFactory("androidView",
                    new ChatViewFactory(ActivityHolder.activity, registrar.messenger()));
        }
    }
}
