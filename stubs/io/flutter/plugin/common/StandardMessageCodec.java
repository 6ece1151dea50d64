// Stand-in for the Flutter engine's StandardMessageCodec (the real engine can't run here): marks standard values; the crossing copies them as encoding would.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private StandardMessageCodec() {
    }

    /**
     * What encoding and decoding a value yields: new maps and lists (deeply), so a sender that later
     * reuses or clears its map does not change what the other side received. Other values pass as they are.
     */
    public static Object roundTrip(Object value) {
        if (value instanceof Map) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                copy.put(roundTrip(e.getKey()), roundTrip(e.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<?>) value) {
                copy.add(roundTrip(o));
            }
            return copy;
        }
        return value;
    }
}
