// Stand-in for the Flutter engine's ActivityPluginBinding (the real engine can't run here): the app only receives it and calls nothing on it.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityPluginBinding {
}
