package unnamed;

import java.io.Closeable;

public final class CloseableSupport {
    private CloseableSupport() {
    }

    /**
     * Closes after a failure: a failure of close itself is added to the original throwable as
     * suppressed, so the original is the one that propagates.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            if (cause == null) {
                throw sneakyThrow(closeFailure);
            }
            cause.addSuppressed(closeFailure);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
