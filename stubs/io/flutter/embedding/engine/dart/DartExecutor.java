// Stand-in for the Flutter host: the Dart executor, with its messenger. executeDartEntrypoint
// "runs" Dart, which here only records what was run and how many channels had a handler then.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.List;

public final class DartExecutor {
    private final BinaryMessenger messenger = new BinaryMessenger();
    public DartEntrypoint entrypoint;
    public int channelsAtRun = -1;

    public BinaryMessenger getBinaryMessenger() {
        return messenger;
    }

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint, List<String> arguments) {
        if (entrypoint != null) {
            throw new IllegalStateException("DartExecutor is already running");
        }
        entrypoint = dartEntrypoint;
        channelsAtRun = messenger.handlers.size();
    }

    /** The Dart function that the engine runs first. */
    public static final class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        /** The default entrypoint, "main". */
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }
}
