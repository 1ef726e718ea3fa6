package unnamed;

/** Tracks the results of the calls in flight. */
public interface ResultTracker {
}
