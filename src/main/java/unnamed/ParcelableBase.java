package unnamed;

import android.os.Parcelable;

/** A parcelable that writes no file descriptors. */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
