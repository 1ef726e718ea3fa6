/*
 * Tracks running operations in a copy-on-write set; completing an unknown or finished operation
 * changes nothing.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The operations that are still running. */
public final class OperationQueue {
    public final Set<EffectOperation> running = new CopyOnWriteArraySet<>();

    public void complete(EffectOperation operation) {
        running.remove(operation);
    }
}
