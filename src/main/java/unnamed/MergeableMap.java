package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map field's map; once made immutable it refuses changes until copied. */
public final class MergeableMap extends LinkedHashMap {
    public boolean mutable = true;

    public MergeableMap() {
    }

    public MergeableMap(Map map) {
        super(map);
    }

    public void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }
}
