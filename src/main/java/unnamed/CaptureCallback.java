package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * Carries a capture's results to its picture request. The capture future is done once the image is
 * captured; an aborted callback hands nothing on; it completes once.
 */
public final class CaptureCallback {
    public final PictureRequest pictureRequest;
    public final CompletableFuture<Void> captureFuture = new CompletableFuture<>();
    public boolean aborted;
    private boolean completed;

    public CaptureCallback(PictureRequest pictureRequest) {
        this.pictureRequest = pictureRequest;
    }

    public void markCompleted() {
        Checks.checkState("The capture callback is already completed.", !completed);
        completed = true;
    }
}
