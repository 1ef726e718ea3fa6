package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class Files {
    private Files() {
    }

    /** Writes the text in the charset; the stream stays open. */
    public static void writeString(OutputStream output, String text, Charset charset) throws IOException {
        output.write(text.getBytes(charset));
    }
}
