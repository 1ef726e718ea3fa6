package unnamed;

import java.io.File;

/** Deletes and renames files; a failure throws IOException. */
public interface FileOperations {
    void delete(File file);

    void deleteContents(File directory);

    void rename(File source, File target);
}
