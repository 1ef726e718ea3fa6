package unnamed;

import android.util.Size;

/** An output of a named kind other than the default. */
public record TypedOutputConfig(Size size, int format, String name, OutputKind kind, OutputSource source,
        OutputCallback callback, OutputErrorHandler errorHandler, OutputCloseHandler closeHandler,
        OutputDefaults defaults) implements OutputConfig {
}
