// Stand-in for the Flutter engine's PluginRegistry (the real engine can't run here): per-plugin registrars handing out the engine's messenger and platform view registry.
package io.flutter.plugin.common;

import io.flutter.plugin.platform.PlatformViewRegistry;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String pluginKey);

    interface Registrar {
        BinaryMessenger messenger();

        PlatformViewRegistry platformViewRegistry();
    }
}
