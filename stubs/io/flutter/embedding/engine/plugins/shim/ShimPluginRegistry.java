// Stand-in for the Flutter engine's ShimPluginRegistry (the real engine can't run here): old-style registrars over one engine.
package io.flutter.embedding.engine.plugins.shim;

import java.util.HashSet;
import java.util.Set;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class ShimPluginRegistry implements PluginRegistry {
    private final FlutterEngine flutterEngine;
    private final Set<String> pluginKeys = new HashSet<>();

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    /** Registers pluginKey with this registry and returns its registrar; a key may be registered once. */
    @Override
    public Registrar registrarFor(String pluginKey) {
        if (!pluginKeys.add(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        return new Registrar() {
            @Override
            public BinaryMessenger messenger() {
                return flutterEngine.getDartExecutor();
            }

            @Override
            public PlatformViewRegistry platformViewRegistry() {
                return flutterEngine.getPlatformViewRegistry();
            }
        };
    }

    @Override
    public boolean hasPlugin(String pluginKey) {
        return pluginKeys.contains(pluginKey);
    }
}
