/*
 * Runs one of three deferred jobs on the given target, chosen by type. Type 0 clears
 * MainActivity's backPressedOnce flag, type 1 reprocesses one entry of an EntryDetailFragment, and
 * any other value builds a paged video list for an AppViewModel. The target must be the class its
 * type expects: each cast sits outside the try blocks, so a mismatch throws ClassCastException out
 * of run.
 */
package app.ui.callbacks;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.data.AppComponent;

import feed.reader.app.MyApplication;
import feed.reader.app.ui.activities.MainActivity;

import app.fragments.EntryDetailFragment;
import app.fragments.TaggedObserver;

import java.util.Collections;
import java.util.List;

import app.viewmodel.AppViewModel;
import model.StableVideoItem;
import app.viewmodel.VideoBoundaryCallback;

public final class DeferredTaskRunnable implements Runnable {

    public final int type;

    public final Object target;

    public DeferredTaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                ((MainActivity) this.target).backPressedOnce = false;
                break;
            case 1: {
                EntryDetailFragment fragment = (EntryDetailFragment) this.target;
                try {
                    // Skipped when the fragment has no activity, because the application context
                    // is reached through that activity.
                    if (fragment.getActivity() != null) {
                        AppComponent appComponent =
                                ((MyApplication) fragment.getActivity().getApplicationContext()).getAppComponent();
                        // The entry is loaded by the fragment's entryId, wrapped in a one-element
                        // list, passed through prepareEntries and then written back with
                        // updateEntries, so whatever prepareEntries changes is saved. Any
                        // exception is printed and swallowed.
                        List list = Collections.singletonList(
                                appComponent.database.entryDao().getEntryById(fragment.entryId));
                        appComponent.prepareEntries(list);
                        appComponent.database.entryDao().updateEntries(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Any other type, target AppViewModel: builds the paged video list of its type (as
            // VideoItems for a search) with pages of 20, an initial load of 20, prefetch of 5 and
            // placeholders on, fetching on diskIO. Runs on the main thread (addSource).
            default: {
                AppViewModel viewModel = (AppViewModel) this.target;
                try {
                    PagedList.Config.Builder builder = new PagedList.Config.Builder().setEnablePlaceholders(true)
                            .setPrefetchDistance(5).setInitialLoadSizeHint(20).setPageSize(20);
                    DataSource.Factory<Integer, StableVideoItem> rows =
                            viewModel.appComponent.database.videoItemDao().getDataSourceFactory(viewModel.typeId);
                    // With a query, each row is mapped through AppViewModel.toVideoItem; without
                    // one, the StableVideoItem rows are paged as they are.
                    DataSource.Factory factory = viewModel.query != null ? rows.map(AppViewModel::toVideoItem) : rows;
                    LiveData data = new LivePagedListBuilder<>(factory, builder.build())
                            .setFetchExecutor(viewModel.executors.diskIO)
                            .setBoundaryCallback(new VideoBoundaryCallback(viewModel)).build();
                    MediatorLiveData<PagedList> pagedItems = viewModel.pagedItems;
                    // Every run adds a new source to pagedItems, forwarded by TaggedObserver.
                    pagedItems.addSource(data, new TaggedObserver(pagedItems, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
