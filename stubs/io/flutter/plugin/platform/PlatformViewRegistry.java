// Stand-in for the Flutter engine's platform view registry (the real engine can't run here): view type -> factory, and the Dart side's "create a view" request.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    /** Registers factory under viewTypeId; false (and the first one kept) when the type is already registered. */
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    /** Test-facing: the factory registered under viewTypeId, or null. */
    public PlatformViewFactory lookup(String viewTypeId) {
        return factories.get(viewTypeId);
    }

    /** Test-facing, plays Dart: asks the factory registered under viewTypeId for view id with the creation args. */
    public PlatformView createView(String viewTypeId, Context context, int viewId, Object args) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        if (factory == null) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewTypeId);
        }
        return factory.create(context, viewId, StandardMessageCodec.roundTrip(args));
    }
}
