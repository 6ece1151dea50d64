// Stand-in for the Flutter engine's FlutterEngine (the real engine can't run here): one in-process "Dart" instance with its messenger, navigation channel and platform view registry.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final NavigationChannel navigationChannel = new NavigationChannel(dartExecutor);
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    /** Stops Dart: nothing reaches the app through this engine any more. */
    public void destroy() {
        dartExecutor.onDetachedFromJNI();
    }

    /** The engine's platform view registry (registrars hand it out; tests create views through it). */
    public PlatformViewRegistry getPlatformViewRegistry() {
        return platformViewRegistry;
    }
}
