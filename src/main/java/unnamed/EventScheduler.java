package unnamed;

import java.util.Map;
import java.util.logging.Logger;

/** Schedules transport events through the backends registered by name, inside the store's guard. */
public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger(EventScheduler.class.getName());

    public final Map<String, EventBackend> backendRegistry;
    public final CriticalSection guard;

    public EventScheduler(Map<String, EventBackend> backendRegistry, CriticalSection guard) {
        this.backendRegistry = backendRegistry;
        this.guard = guard;
    }
}
