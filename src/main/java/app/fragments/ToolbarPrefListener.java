/*
 * On any shared-preference change whose key is "toolbar_clicked", scrolls the CategoryFragment's
 * recycler view back to the first item. The scroll happens only while the fragment is added, not
 * detached and not being removed, so a fragment that is leaving is never touched. A null recycler
 * view is skipped.
 */
package app.fragments;

import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

public final class ToolbarPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final CategoryFragment fragment;

    public ToolbarPrefListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        List<String> keys = Arrays.asList("toolbar_clicked");
        if (fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving()) {
            if (keys.contains(key)) {
                if ("toolbar_clicked".equals(key)) {
                    // Reset recycler view scroll position
                    RecyclerView recycler = fragment.recyclerView;
                    if (recycler != null) {
                        recycler.scrollToPosition(0);
                    }
                }
            }
        }
    }
}
