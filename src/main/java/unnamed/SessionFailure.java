package unnamed;

/** A session ended with an error. */
public final class SessionFailure implements SessionResult {
    public final Throwable error;

    public SessionFailure(Throwable error) {
        this.error = error;
    }
}
