package unnamed;

import java.lang.ref.WeakReference;

/** A weakly held bitmap of a cache list, with its identity hash, sampling and size. */
public final class WeakEntry {
    public final int identityHashCode;
    public final WeakReference bitmap;
    public final boolean sampled;
    public final int size;

    public WeakEntry(int identityHashCode, WeakReference bitmap, boolean sampled, int size) {
        this.identityHashCode = identityHashCode;
        this.bitmap = bitmap;
        this.sampled = sampled;
        this.size = size;
    }
}
