/*
 * Hands each non-null page of search results to the SearchFragment adapter's differ, which updates
 * the shown rows; a null list or a missing adapter is ignored.
 */
package app.fragments;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

public final class SearchResultsObserver implements Observer<PagedList> {
    public final SearchFragment owner;

    public SearchResultsObserver(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(PagedList items) {
        if (items != null) {
            if (owner.adapter != null) {
                owner.adapter.differ.submitList(items);
            }
        }
    }
}
