// Stand-in for the Flutter engine's FlutterEngineCache (the real engine can't run here): the process-wide map of engine id -> engine.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineCache {
    private static final FlutterEngineCache INSTANCE = new FlutterEngineCache();

    private final Map<String, FlutterEngine> engines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return INSTANCE;
    }

    /** Stores engine under id, replacing any engine stored there; a null engine removes the id. */
    public void put(String engineId, FlutterEngine engine) {
        if (engine == null) {
            engines.remove(engineId);
        } else {
            engines.put(engineId, engine);
        }
    }

    /** The engine stored under id, or null. */
    public FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }
}
