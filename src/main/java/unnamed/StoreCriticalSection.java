package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The event store, whose work runs one piece at a time. */
public final class StoreCriticalSection implements CriticalSection {
    /** The stored events of each target, in the order they were scheduled. */
    public final Map<TransportTarget, List<PreparedEvent>> events = new LinkedHashMap<>();

    public synchronized void runGuarded(Runnable work) {
        work.run();
    }

    void store(TransportTarget target, PreparedEvent event) {
        events.computeIfAbsent(target, key -> new ArrayList<>()).add(event);
    }
}
