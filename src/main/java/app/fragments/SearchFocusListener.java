/*
 * Keeps EntrySearchFragment.searchQuery in step with the search box on each focus change, so
 * onSaveInstanceState saves what was typed. It also resets the view model when the box gains
 * focus.
 */
package app.fragments;

import android.view.View;

import java.util.Objects;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final EntrySearchFragment fragment;

    public SearchFocusListener(EntrySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        Objects.requireNonNull(fragment);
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
