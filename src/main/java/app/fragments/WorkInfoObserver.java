/*
 * Shows the search fragment's progress bar while the first WorkInfo for the search tag is
 * unfinished. Once that work finishes it hides the bar with INVISIBLE, which keeps its layout
 * space. A null or empty list changes nothing.
 */
package app.fragments;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;
import java.util.Objects;

public final class WorkInfoObserver implements Observer {
    public final EntrySearchFragment fragment;

    public WorkInfoObserver(EntrySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onChanged(Object obj) {
        List<WorkInfo> workInfos = (List<WorkInfo>) obj;
        Objects.requireNonNull(fragment);
        if (workInfos != null && !workInfos.isEmpty()) {
            // Only the first entry is checked, in whatever order WorkManager lists them.
            WorkInfo workInfo = workInfos.get(0);
            if (!workInfo.getState().isFinished()) {
                View view = fragment.progressBar;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                View view2 = fragment.progressBar;
                if (view2 != null) {
                    view2.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
