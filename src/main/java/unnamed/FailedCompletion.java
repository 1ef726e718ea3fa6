package unnamed;

/** The result of a computation that failed: it carries the failure in place of a value. */
public final class FailedCompletion {
    public final Throwable cause;

    public FailedCompletion(Throwable cause) {
        this.cause = cause;
    }
}
