package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/** Items wait here until the state is above -1; flushing delivers them in order. */
public final class ItemQueue {
    public final Queue<QueuedItem> pending = new ArrayDeque<>();
    public int state = -1;

    public void flush() {
        for (QueuedItem item; (item = pending.poll()) != null; ) {
            item.deliver(state);
        }
    }
}
