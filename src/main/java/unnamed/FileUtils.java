package unnamed;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** The part of the name after its last '.', or "" when there is none. */
    public static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
