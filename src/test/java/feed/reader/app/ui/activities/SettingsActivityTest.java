/*
 * Checks that the font size ListPreference in SettingsActivity shows the label of its chosen entry
 * as summary, starting at Normal and switching to Large when its change listener receives the
 * value 3.
 */
package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;

import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsShowTheChosenEntriesAsSummaries() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference fontSize = (ListPreference) settings.findPreference("entry_detail_font_size");
        assertEquals("Normal", String.valueOf(fontSize.getSummary()));

        // Calls the listener directly instead of setting the value, so the listener itself must
        // update the summary.
        fontSize.getOnPreferenceChangeListener().onPreferenceChange(fontSize, "3");
        assertEquals("Large", String.valueOf(fontSize.getSummary()));
    }
}
