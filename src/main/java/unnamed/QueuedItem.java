package unnamed;

/** An item that waits in an ItemQueue; it is delivered with the queue's state. */
public interface QueuedItem {
    void deliver(int state);
}
