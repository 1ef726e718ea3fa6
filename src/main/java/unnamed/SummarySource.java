package unnamed;

import androidx.preference.Preference;

/** Gives the summary shown under a preference. */
public interface SummarySource {
    CharSequence provideSummary(Preference preference);
}
