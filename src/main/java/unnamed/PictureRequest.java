package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.Executor;

/** A request to take a picture: its callback runs on the request's executor. */
public final class PictureRequest {
    /** The caller's callback. */
    public interface Callback {
        void onPostviewBitmapAvailable(Bitmap bitmap);

        void onCaptureSuccess(ImageHandle image);

        void onError(CaptureException error);
    }

    private final Executor executor;
    private final Callback callback;

    public PictureRequest(Executor executor, Callback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public Executor getExecutor() {
        return executor;
    }

    public Callback getCallback() {
        return callback;
    }
}
