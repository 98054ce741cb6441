/*
 * Recreates the entry-detail activity when entry_detail_font_size changes, unless the activity is
 * already finishing, so the new size is applied to the rebuilt screen.
 */
package app.ui.callbacks;

import android.content.SharedPreferences;

import feed.reader.app.ui.activities.EntryDetailActivity;

import java.util.Arrays;

public final class EntryDetailPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final EntryDetailActivity activity;

    public EntryDetailPreferenceListener(EntryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String[] keys = {"entry_detail_font_size"};
        // The list lookup and the equals test both check the same single key; other keys and a
        // null key are ignored.
        if (!this.activity.isFinishing() && Arrays.asList(keys).contains(key)
                && "entry_detail_font_size".equals(key)) {
            this.activity.recreate();
        }
    }
}
