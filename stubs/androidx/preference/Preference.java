// A stand-in for androidx.preference.Preference: the real library is an AAR whose classes need its
// own R at run time, and its mContext is private there. Only what the app calls.
package androidx.preference;

import android.content.Context;

public class Preference {
    public final Context mContext;

    public Preference(Context context) {
        mContext = context;
    }
}
