/*
 * Scrolls a FeedsFragment's list back to the top when the "toolbar_clicked" preference changes.
 */
package app.fragments;

import android.content.SharedPreferences;

/** Scrolls a YouTube tab's list to the top when the toolbar is tapped or its tab reselected ("toolbar_clicked"). */
public final class VideosPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final FeedsFragment fragment;

    public VideosPreferenceListener(FeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The listener can outlive the fragment's view, so it acts only while the fragment is
        // added and its list exists.
        if ("toolbar_clicked".equals(key) && fragment.isAdded() && fragment.recyclerView != null) {
            fragment.recyclerView.scrollToPosition(0);
        }
    }
}
