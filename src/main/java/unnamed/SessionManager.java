package unnamed;

/** Runs one session at a time and keeps how the last one ended. */
public final class SessionManager {
    public PendingSession pending;
    public int state;
    public Throwable lastError;

    /**
     * Ends the session: the manager takes the end state, the session's outcome is completed (or
     * failed with the error), then the follow-up runs.
     */
    public static void finishSession(SessionManager manager, PendingSession session, boolean succeeded,
            Throwable error, DeferredAction followUp, int endState) {
        manager.state = endState;
        if (succeeded) {
            session.outcome.complete(null);
        } else {
            session.outcome.completeExceptionally(error);
        }
        followUp.run();
    }
}
