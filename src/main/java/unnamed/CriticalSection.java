package unnamed;

/** The guard under which the scheduler stores its events. */
public interface CriticalSection {
}
