package unnamed;

import android.util.Size;

/** An output of the default kind. */
public record BasicOutputConfig(Size size, int format, String name, OutputSource source, OutputCallback callback,
        OutputErrorHandler errorHandler, OutputCloseHandler closeHandler, OutputDefaults defaults) implements OutputConfig {
}
