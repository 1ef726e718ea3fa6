/*
 * Carries an account name across process or component boundaries as a Parcelable: writeToParcel
 * stores the single string and CREATOR reads it back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** The answer to an account request: the account's name. */
public record AccountResponse(String accountName) implements Parcelable {
    public static final Creator<AccountResponse> CREATOR = new Creator<>() {
        @Override
        public AccountResponse createFromParcel(Parcel parcel) {
            // Reads the one string that writeToParcel wrote; a null name survives the round trip.
            return new AccountResponse(parcel.readString());
        }

        @Override
        public AccountResponse[] newArray(int size) {
            return new AccountResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(accountName);
    }
}
