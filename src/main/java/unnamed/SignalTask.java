package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers a result with a failure signal on the thread it is posted to.
 */
public final class SignalTask implements Runnable {
    public final MethodChannel.Result sink;
    public final int code;

    public SignalTask(final MethodChannel.Result sink, final int code) {
        this.sink = sink;
        this.code = code;
    }

    @Override
    public void run() {
        // Code 1: the thumbnail could not be made.
        if (code == 1) {
            sink.error("THUMBNAIL", "Не удалось создать миниатюру", null);
        }
    }
}
