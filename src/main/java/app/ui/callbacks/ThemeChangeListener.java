/*
 * Recreates the main activity whenever the theme_app preference changes, so the chosen theme is
 * applied; changes to other keys are ignored.
 */
package app.ui.callbacks;

import android.content.SharedPreferences;

import feed.reader.app.ui.activities.MainActivity;

import java.util.Arrays;

public final class ThemeChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final MainActivity activity;

    public ThemeChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key fails both tests and is ignored.
        if (Arrays.asList(new String[]{"theme_app"}).contains(key) && "theme_app".equals(key)) {
            this.activity.recreate();
        }
    }
}
