/*
 * Keeps SearchFragment.query in step with the search box and tells the host whenever the box gains
 * focus.
 */
package app.fragments;

import android.view.View;

public final class YoutubeSearchFocusListener implements View.OnFocusChangeListener {
    public final SearchFragment owner;

    public YoutubeSearchFocusListener(SearchFragment owner) {
        this.owner = owner;
    }

    /**
     * Captures the query text on every focus change, gained or lost. A failed read keeps the
     * previous value, and the callback fires only on gain.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            owner.query = owner.searchView.getQuery().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (hasFocus) {
            // callback is set in SearchFragment.onAttach, so this relies on the fragment being
            // attached.
            owner.callback.onFocused();
        }
    }
}
