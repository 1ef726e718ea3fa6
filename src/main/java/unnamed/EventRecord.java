package unnamed;

/** An event as its sender hands it in, before a backend decorates it. */
public final class EventRecord {
}
