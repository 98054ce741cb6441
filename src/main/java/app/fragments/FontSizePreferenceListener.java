/*
 * Refreshes the entry pager when the "entry_detail_font_size" preference changes, so the pages
 * redraw with the new size.
 */
package app.fragments;

import android.content.SharedPreferences;
import android.view.View;

import java.util.Arrays;

public final class FontSizePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final EntryPagerFragment fragment;

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        String[] keys = {"entry_detail_font_size"};

        // Changes are ignored unless the fragment is added and neither detached nor being removed,
        // which keeps the refresh away from a fragment that is not on screen.
        if (fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving()
                && Arrays.asList(keys).contains(key) && "entry_detail_font_size".equals(key)) {

            View rootView = fragment.rootView;

            if (rootView != null && fragment.pagerAdapter != null) {

                rootView.invalidate();
                fragment.pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    public FontSizePreferenceListener(EntryPagerFragment fragment) {

        this.fragment = fragment;
    }
}
