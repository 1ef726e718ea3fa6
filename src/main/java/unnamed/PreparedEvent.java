package unnamed;

import java.util.Map;

/** A record decorated by its backend, ready to be stored for sending. */
public final class PreparedEvent {
    public final EventRecord record;
    public final Map<String, String> metadata;

    public PreparedEvent(EventRecord record, Map<String, String> metadata) {
        this.record = record;
        this.metadata = metadata;
    }
}
