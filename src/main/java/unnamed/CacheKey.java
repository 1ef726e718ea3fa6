package unnamed;

/** The key that cached bitmaps are grouped under. */
public record CacheKey(String key) {
}
