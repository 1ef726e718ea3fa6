package unnamed;

/**
 * Throws for a failed check; the message "Check failed." marks a plain failed check.
 */
public final class Failures {
    private Failures() {
    }

    public static void checkFailed(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
