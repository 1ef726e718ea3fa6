/*
 * Carries a connection attempt's status code and message as a Parcelable.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** The outcome of a connection attempt: its status code and message. */
public record ConnectionOutcome(int statusCode, String message) implements Parcelable {
    public static final Creator<ConnectionOutcome> CREATOR = new Creator<>() {
        @Override
        public ConnectionOutcome createFromParcel(Parcel parcel) {
            // Reads the int before the string, the order writeToParcel writes them; swapping
            // either side would misread every parcel.
            return new ConnectionOutcome(parcel.readInt(), parcel.readString());
        }

        @Override
        public ConnectionOutcome[] newArray(int size) {
            return new ConnectionOutcome[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(statusCode);
        parcel.writeString(message);
    }
}
