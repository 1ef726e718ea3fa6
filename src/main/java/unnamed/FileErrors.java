package unnamed;

import java.io.File;
import java.io.IOException;

public final class FileErrors {
    private FileErrors() {
    }

    /** Throws an IOException, undeclared, whose message is the text followed by the file. */
    public static void fail(File file, String message) {
        throw FileErrors.<RuntimeException>undeclared(new IOException(message + file));
    }

    private static <T extends Throwable> T undeclared(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
