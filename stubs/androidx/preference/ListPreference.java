// A stand-in for androidx.preference.ListPreference (see Preference). Only what the app calls; the
// entries, their values and the chosen value stand for what the real one reads from its XML and
// stores.
package androidx.preference;

import android.content.Context;

public class ListPreference extends Preference {
    public CharSequence[] entries;
    public CharSequence[] entryValues;
    public String value;

    public ListPreference(Context context) {
        super(context);
    }

    /** The entry shown for the chosen value, or null when no value is chosen or listed. */
    public CharSequence getEntry() {
        if (value != null && entryValues != null) {
            for (int i = 0; i < entryValues.length; i++) {
                if (value.contentEquals(entryValues[i])) {
                    return entries[i];
                }
            }
        }
        return null;
    }
}
