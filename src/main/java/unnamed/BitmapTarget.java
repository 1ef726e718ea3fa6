package unnamed;

import android.graphics.Bitmap;

import java.util.function.Consumer;

/** A target whose sink takes the loaded bitmap. */
public final class BitmapTarget {
    public final Consumer<Bitmap> sink;

    public BitmapTarget(Consumer<Bitmap> sink) {
        this.sink = sink;
    }
}
