/*
 * Loads pref_general, then, for each key in SUMMARY_KEYS that exists, attaches the shared summary
 * listener and calls it once with the stored value. That first call sets the summary before the
 * user has changed anything.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.bahrainjobapp.vacancies.R;

import app.support.AppUtils;
import app.ui.callbacks.DelegatingPreferenceActivity;
import app.ui.callbacks.PreferenceSummaryListener;

/** Settings: the preferences the app reads, each showing its value as its summary. */
public class SettingsActivity extends DelegatingPreferenceActivity {
    /** The list preferences whose summary shows the chosen entry. */
    static final String[] SUMMARY_KEYS = {"entry_detail_font_size", "layout_type", "view_mode", "youtube_player_mode"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.prepareActivity(this, false);
        super.onCreate(savedInstanceState);
        setTitle(R.string.nav_drawer_settings);
        addPreferencesFromResource(R.xml.pref_general);
        for (String key : SUMMARY_KEYS) {
            Preference preference = findPreference(key);
            // A key missing from the XML is skipped rather than failing.
            if (preference != null) {
                preference.setOnPreferenceChangeListener(PreferenceSummaryListener.INSTANCE);
                // Called by hand with the stored string, or "" when the key was never set, because
                // the listener otherwise runs only on a change.
                PreferenceSummaryListener.INSTANCE.onPreferenceChange(preference,
                        PreferenceManager.getDefaultSharedPreferences(this).getString(key, ""));
            }
        }
    }
}
