package unnamed;

public final class ResultChecks {
    private ResultChecks() {
    }

    /** Rethrows the cause when the result is a FailedCompletion; any other result passes. */
    public static void throwOnFailure(Object result) {
        if (result instanceof FailedCompletion) {
            throw ResultChecks.<RuntimeException>sneakyThrow(((FailedCompletion) result).cause);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
