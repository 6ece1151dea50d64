// Stand-in for the Flutter engine's BinaryMessenger (the real engine can't run here): the per-engine table of channel handlers; messages stay Java objects.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers the channel's handler (a MethodCallHandler, StreamHandler or MessageHandler) under its name; null unregisters. */
    void setChannelHandler(String channel, Object handler);
}
