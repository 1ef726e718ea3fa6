package unnamed;

/**
 * Answers a result with a failure signal on the thread it is posted to.
 */
public final class SignalTask implements Runnable {
    public final em1 sink;
    public final int code;

    public SignalTask(final em1 sink, final int code) {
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
