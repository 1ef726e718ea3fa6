/*
 * Keeps one shared store, reached through getInstance(), that appends each message to a
 * copy-on-write list, so readers can iterate while others add.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the messages that came with a notification. */
public final class MessageStore {
    private static final MessageStore INSTANCE = new MessageStore();

    public final List<PushMessage> messages = new CopyOnWriteArrayList<>();

    public static MessageStore getInstance() {
        return INSTANCE;
    }

    public void storeMessage(PushMessage message) {
        messages.add(message);
    }
}
