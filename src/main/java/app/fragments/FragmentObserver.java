/*
 * One observer class serves two fragments, and kind chooses the casts. Kind 0 expects a
 * CategoryFragment and a list of WorkInfo; any other kind expects a FeedsFragment and a PagedList.
 * A mismatched pairing throws ClassCastException on the first change.
 */
package app.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.work.WorkInfo;

import app.support.PrefsHelper;

import java.util.List;

public final class FragmentObserver implements Observer<Object> {
    public final int kind;
    public final Fragment fragment;

    public FragmentObserver(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        switch (this.kind) {
            case 0: {
                CategoryFragment fragment = (CategoryFragment) this.fragment;
                List<WorkInfo> infos = (List<WorkInfo>) value;

                // Only the first WorkInfo is checked. While it is unfinished the progress stays
                // shown; once it finishes, true is saved under the fragment's stateKey and the
                // progress is hidden.
                if (infos != null && !infos.isEmpty()) {
                    WorkInfo workInfo = infos.get(0);
                    if (!workInfo.getState().isFinished()) {
                        fragment.showProgress();
                    } else {
                        PrefsHelper.saveState(fragment.getActivity(), fragment.stateKey, true);
                        fragment.hideProgress();
                    }
                }
                break;
            }
            default: {
                FeedsFragment feedsFragment = (FeedsFragment) this.fragment;
                PagedList posts = (PagedList) value;

                if (posts != null && feedsFragment.adapter != null) {
                    // The differ compares the new paged list against the one shown and updates
                    // only the rows that changed.
                    feedsFragment.adapter.differ.submitList(posts);
                    // a new list also ends a pull to refresh
                    if (feedsFragment.swipeRefresh != null) {
                        feedsFragment.swipeRefresh.setRefreshing(false);
                    }
                }
                break;
            }
        }
    }
}
