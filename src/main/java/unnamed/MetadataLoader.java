/*
 * Runs the reader once per load on the executor set at that moment, then reports the read value,
 * or any error it throws, to the callback.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Reads a provider's font metadata on the executor set under its lock. */
public final class MetadataLoader {
    public final Object lock = new Object();
    public Executor executor;
    private final Callable<?> reader;

    public MetadataLoader(Callable<?> reader) {
        this.reader = reader;
    }

    public void load(LoadCallback callback) {
        Executor target;
        // The executor is only read under the lock, so one set by another thread is seen; it must
        // already be set here.
        synchronized (lock) {
            target = executor;
        }
        target.execute(() -> {
            Object metadata;
            try {
                metadata = reader.call();
            } catch (Throwable e) {
                callback.onFailed(e);
                return;
            }
            callback.onLoaded(metadata);
        });
    }
}
