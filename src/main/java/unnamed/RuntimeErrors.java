package unnamed;

public final class RuntimeErrors {
    private RuntimeErrors() {
    }

    /** Throws a RuntimeException with the message and its cause. */
    public static void raise(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
