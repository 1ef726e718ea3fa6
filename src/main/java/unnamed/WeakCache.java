package unnamed;

import android.graphics.Bitmap;

/** Holds bitmaps per key without keeping them alive. */
public interface WeakCache {
    CachedValue get(CacheKey key);

    void put(CacheKey key, Bitmap bitmap, boolean sampled, int size);

    void trimTo(int level);

    boolean remove(Bitmap bitmap);
}
