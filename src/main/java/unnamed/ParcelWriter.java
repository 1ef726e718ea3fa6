package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes an object as numbered fields. Each field begins with an int holding its id in the low 16
 * bits and its byte length in the high 16 bits, or 0xFFFF there and the length in a second int.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** Begins a field whose length is filled in later; returns where its contents start. */
    public static int beginHeader(int id, Parcel parcel) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void writeHeader(Parcel parcel, int id, int length) {
        parcel.writeInt(length << 16 | id);
    }

    /** Writes the parcelable's contents as the field; a null one is left out. */
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = beginHeader(id, parcel);
            value.writeToParcel(parcel, flags);
            finishHeader(start, parcel);
        }
    }

    /** Fills in the length of the field whose contents began at start. */
    public static void finishHeader(int start, Parcel parcel) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
