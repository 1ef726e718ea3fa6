/*
 * Holds a version code and two parcelable values and writes them to a Parcel as numbered fields 1
 * to 3 inside one header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableWrapper extends ParcelableBase
{

    public static final Parcelable.Creator<ParcelableWrapper> CREATOR = new ParcelableWrapperCreator();
    public final int versionCode;
    public final ConnectionOutcome first;
    public final AccountResponse second;

    public ParcelableWrapper(int i, ConnectionOutcome outcome, AccountResponse response)
    {
        versionCode = i;
        first = outcome;
        second = response;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        // The value from beginHeader goes to finishHeader, so these two calls bracket every field
        // write.
        int header = ParcelWriter.beginHeader(20293, parcel);
        // Field 1 is declared with length 4, which matches the single int written next.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(versionCode);
        ParcelWriter.writeParcelable(parcel, 2, first, i);
        ParcelWriter.writeParcelable(parcel, 3, second, i);
        ParcelWriter.finishHeader(header, parcel);
    }

}
