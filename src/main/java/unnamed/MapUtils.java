package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    /** A mutable map of the entries in their order; a later equal key replaces an earlier one. */
    public static Map mapOf(KeyValue... entries) {
        Map map = new LinkedHashMap(entries.length * 2);
        for (KeyValue entry : entries) {
            map.put(entry.key, entry.value);
        }
        return map;
    }
}
