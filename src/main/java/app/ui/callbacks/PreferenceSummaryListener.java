/*
 * Shows a preference's new value as its summary and always accepts the change.
 */
package app.ui.callbacks;

import android.preference.ListPreference;
import android.preference.Preference;

public final class PreferenceSummaryListener implements Preference.OnPreferenceChangeListener {

    public static final PreferenceSummaryListener INSTANCE = new PreferenceSummaryListener();

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {

        String stringValue = value.toString();

        if (preference instanceof ListPreference) {

            ListPreference listPreference = (ListPreference) preference;

            // A list preference shows the label that matches the stored value; for example, value
            // "1" at index 1 shows the second entry. A value that is not in the list gives index
            // -1, which clears the summary.
            int index = listPreference.findIndexOfValue(stringValue);

            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);

        } else {
            // For other preference types, set the summary to the value's simple string.
            preference.setSummary(stringValue);
        }

        return true;
    }
}
