/*
 * Rebuilds a ParcelableWrapper from a parcel: the outer header gives where the object ends, then
 * each numbered field is read by its id, and the walk jumps to that field's end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back what ParcelableWrapper.writeToParcel wrote; unknown fields are skipped. */
public final class ParcelableWrapperCreator implements Parcelable.Creator<ParcelableWrapper> {
    @Override
    public ParcelableWrapper createFromParcel(Parcel parcel) {
        int end = fieldEnd(parcel, parcel.readInt());
        // A field that never appears keeps 0 or null.
        int versionCode = 0;
        ConnectionOutcome first = null;
        AccountResponse second = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int fieldEnd = fieldEnd(parcel, header);
            switch (header & 0xFFFF) {
                case 1:
                    versionCode = parcel.readInt();
                    break;
                case 2:
                    first = ConnectionOutcome.CREATOR.createFromParcel(parcel);
                    break;
                case 3:
                    second = AccountResponse.CREATOR.createFromParcel(parcel);
                    break;
                default:
                    break;
            }
            // Jumping to the recorded end stays aligned past unknown ids and past fields that
            // their readers read only in part.
            parcel.setDataPosition(fieldEnd);
        }
        return new ParcelableWrapper(versionCode, first, second);
    }

    @Override
    public ParcelableWrapper[] newArray(int size) {
        return new ParcelableWrapper[size];
    }

    /** Reads the length that follows the header, when there is one, and gives where the field ends. */
    private static int fieldEnd(Parcel parcel, int header) {
        // For example, header 0x00080001 is id 1 with length 8, while 0xFFFF0002 takes its length
        // from the next int.
        int length = header >>> 16 == 0xFFFF ? parcel.readInt() : header >>> 16;
        return parcel.dataPosition() + length;
    }
}
