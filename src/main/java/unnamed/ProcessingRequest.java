package unnamed;

/** A capture being processed, with the callback that its results go to. */
public final class ProcessingRequest {
    public final int requestId;
    public final CaptureCallback callback;

    public ProcessingRequest(int requestId, CaptureCallback callback) {
        this.requestId = requestId;
        this.callback = callback;
    }
}
