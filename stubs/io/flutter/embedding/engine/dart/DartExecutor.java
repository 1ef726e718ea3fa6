// Stand-in for the Flutter host: the Dart executor. a0 is its messenger; b(entrypoint, args)
// "runs" Dart, which here only records what was run and how many channels had a handler then.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.List;

public final class DartExecutor {
    public final BinaryMessenger a0 = new BinaryMessenger();
    public Object entrypoint;
    public int channelsAtRun = -1;

    public void b(Object dartEntrypoint, List<String> arguments) {
        if (entrypoint != null) {
            throw new IllegalStateException("DartExecutor is already running");
        }
        entrypoint = dartEntrypoint;
        channelsAtRun = a0.handlers.size();
    }
}
