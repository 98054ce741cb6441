/*
 * Reacts to a page change in the entry pager. It shows a "page/total" subtitle on the hosting
 * details activity's toolbar, asks the view model to load the selected entry on the disk I/O
 * executor, and saves the position under the fragment's key.
 */
package app.fragments;

import feed.reader.app.ui.activities.EntryDetailsActivity;

import java.util.Locale;
import java.util.Objects;

import app.support.PrefsHelper;
import app.viewmodel.EntryViewModel;
import app.viewmodel.PageLoadTask;

public final class EntryPagerListener {

    public final EntryPagerFragment fragment;

    public final void onPageSelected(int position, int size) {

        if (fragment.getActivity() != null) {

            EntryDetailsActivity activity = (EntryDetailsActivity) fragment.getActivity();
            Objects.requireNonNull(activity);

            try {

                if (activity.toolbar != null) {

                    // The position is zero-based, so position 2 of 10 items shows "3/10"; a size
                    // of zero or less skips the subtitle.
                    int pageNumber = position + 1;

                    if (pageNumber > 0 && size > 0) {

                        try {

                            activity.subtitle = String.format(Locale.getDefault(), "%d%s%d",
                                    pageNumber, "/", size);

                        } catch (Exception e) {

                            // Formatting is retried with a fixed US locale if it fails under the
                            // default locale.
                            activity.subtitle = String.format(Locale.US, "%d%s%d",
                                    pageNumber, "/", size);
                        }

                        activity.toolbar.setSubtitle(activity.subtitle);
                    }
                }

            } catch (Exception e) {
                // The page counter in the subtitle is optional
            }
        }

        EntryPagerFragment.EntryPagerAdapter adapter = fragment.pagerAdapter;

        if (adapter != null) {

            EntryViewModel viewModel = fragment.viewModel;

            if (viewModel != null) {

                // The position indexes the adapter's id array directly, so it must lie within that
                // array's bounds.
                int entryId = adapter.entryIds[position];
                viewModel.repository.executors.diskIO.execute(new PageLoadTask(viewModel, entryId));
            }
        }

        PrefsHelper.savePosition(fragment.getActivity(), fragment.positionKey, position);
    }

    public EntryPagerListener(EntryPagerFragment fragment){

        this.fragment = fragment;
    }
}
