package unnamed;

/** The latest message received in the foreground, shared with whoever shows it. */
public final class MessageLiveData {
    public static MessageLiveData instance;

    public volatile PushMessage value;

    public void postMessage(PushMessage message) {
        value = message;
    }
}
