package unnamed;

import java.util.Map;

/** A registered backend: it decorates each record with its own metadata. */
public final class RegisteredBackend implements EventBackend {
    private final Map<String, String> metadata;

    public RegisteredBackend(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public PreparedEvent decorate(EventRecord record) {
        return new PreparedEvent(record, Map.copyOf(metadata));
    }
}
