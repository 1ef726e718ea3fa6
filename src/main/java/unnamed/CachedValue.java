package unnamed;

/** A value found in a cache. */
public interface CachedValue {
}
