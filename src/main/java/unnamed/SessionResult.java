package unnamed;

/** How a session ended. */
public interface SessionResult {
}
