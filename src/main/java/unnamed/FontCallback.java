package unnamed;

import android.graphics.Typeface;

/** Gets a font once it is loaded. */
public interface FontCallback {
    void onFontLoaded(Typeface typeface);
}
