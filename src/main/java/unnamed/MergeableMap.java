package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map field's map; once marked immutable, ensureMutable() refuses it and a merge copies it first. */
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
