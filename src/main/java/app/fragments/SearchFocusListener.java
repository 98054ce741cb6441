package app.fragments;

import android.view.View;

import java.util.Objects;

/**
 * Keeps searchQuery in step with the search box on every focus change. Results are cleared only
 * when the box gains focus.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final EntrySearchFragment searchFragment;

    public SearchFocusListener(EntrySearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        EntrySearchFragment fragment = this.searchFragment;
        Objects.requireNonNull(fragment);
        // A failure reading the query is printed and skipped, so the reset below still runs.
        try {
            fragment.searchQuery = fragment.searchView.getQuery().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasFocus) {
            fragment.viewModel.reset();
        }
    }
}
