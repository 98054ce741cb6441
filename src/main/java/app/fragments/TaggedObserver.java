/*
 * One Observer class that serves three roles, picked by kind, with target cast to match. Kind 0
 * gives a PagedList to an EntrySearchFragment's adapter differ. Kind 1 shows a SearchFragment's
 * progress view while the first WorkInfo is unfinished and hides it with GONE once it finishes.
 * Any other kind reposts the value into a MediatorLiveData. EntrySearchFragment wires kind 2
 * between the DAO's paged list and viewModel.results, and kind 0 on results, so each page list
 * reaches the adapter through the mediator.
 */
package app.fragments;

import android.view.View;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.work.WorkInfo;

import java.util.List;
import java.util.Objects;

public final class TaggedObserver implements Observer {
    public final int kind;

    @SuppressWarnings("rawtypes")
    public final Object target;

    @Override
    @SuppressWarnings("unchecked")
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                EntrySearchFragment fragment = (EntrySearchFragment) target;
                PagedList searchResults = (PagedList) obj;
                Objects.requireNonNull(fragment);
                if (searchResults != null && fragment.adapter != null) {
                    fragment.adapter.differ.submitList(searchResults);
                    return;
                }
                return;
            case 1:
                SearchFragment searchFragment = (SearchFragment) target;
                List<WorkInfo> workStatusList = (List) obj;
                Objects.requireNonNull(searchFragment);
                if (workStatusList == null || workStatusList.isEmpty()) {
                    return;
                }
                WorkInfo workStatus = workStatusList.get(0);
                // Only the first WorkInfo in the list is checked. A null or empty list leaves the
                // view as it was.
                if (!workStatus.getState().isFinished()) {
                    View view = searchFragment.progressView;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                View view2 = searchFragment.progressView;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                MediatorLiveData mediatorLiveData = ((MediatorLiveData) target);
                PagedList value = (PagedList) obj;
                // postValue works from any thread. When several posts arrive close together, only
                // the latest is delivered.
                mediatorLiveData.postValue(value);
                return;

        }


    }

    public TaggedObserver(@SuppressWarnings("rawtypes")  Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
