package unnamed;

import android.graphics.Bitmap;

/** A cached bitmap and whether it was sampled down. */
public record CachedBitmap(Bitmap bitmap, boolean sampled) implements CachedValue {
}
