package unnamed;

import android.graphics.Bitmap;

/** Hands a value to the picture request's callback: kind 1 a postview bitmap, kind 0 a failure. */
public final class PictureCallbackTask implements Runnable {
    private final PictureRequest request;
    private final Object value;
    private final int kind;

    public PictureCallbackTask(PictureRequest request, Object value, int kind) {
        this.request = request;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            request.getCallback().onPostviewBitmapAvailable((Bitmap) value);
        } else {
            request.getCallback().onError((CaptureException) value);
        }
    }
}
