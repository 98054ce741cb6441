package app.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.work.WorkInfo;

import app.support.PrefsHelper;

import java.util.List;

/**
 * Serves two fragments. Kind 0 expects a CategoryFragment with a WorkInfo list; any other kind
 * expects a FeedsFragment with a PagedList. A mismatch throws ClassCastException.
 */
public final class FragmentObserver implements Observer<Object> {
    public final int kind;
    public final Fragment fragment;

    public FragmentObserver(Fragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object var) {
        switch (this.kind) {
            case 0: {
                CategoryFragment fragment = (CategoryFragment) this.fragment;
                List<WorkInfo> infos = (List<WorkInfo>) var;

                if (infos != null && !infos.isEmpty()) {
                    // Only the first WorkInfo is consulted. Any finished state, whether succeeded,
                    // failed or cancelled, saves the flag under stateKey and hides progress.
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
                FeedsFragment fragment2 = (FeedsFragment) this.fragment;
                PagedList posts = (PagedList) var;

                if (posts != null && fragment2.adapter != null) {
                    // A null list or missing adapter is ignored.
                    fragment2.adapter.differ.submitList(posts);
                    // a new list also ends a pull to refresh
                    if (fragment2.swipeRefresh != null) {
                        fragment2.swipeRefresh.setRefreshing(false);
                    }
                }
                break;
            }
        }
    }
}
