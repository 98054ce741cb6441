package app.ui.callbacks;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import data.AppComponent;

import feed.reader.app.MyApplication;
import feed.reader.app.ui.activities.MainActivity;

import app.fragments.EntryDetailFragment;
import fragments.LiveDataForwarder;

import java.util.Collections;
import java.util.List;

import model.VideoItem;

import viewmodel.AppViewModel;
import viewmodel.VideoBoundaryCallback;

/**
 * One Runnable for several deferred jobs. type selects the job, and target must be the object that
 * job casts to.
 */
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
            // Type 0, target MainActivity: clears backPressedOnce when this runs.
            case 0:
                ((MainActivity) this.target).backPressedOnce = false;
                break;
            // Type 1, target EntryDetailFragment: reloads its entry, runs it through
            // prepareEntries and writes it back. Nothing happens if the fragment has no activity,
            // and errors are only printed.
            case 1: {
                EntryDetailFragment fragment = (EntryDetailFragment) this.target;
                try {
                    if (fragment.getActivity() != null) {
                        AppComponent appComponent =
                                ((MyApplication) fragment.getActivity().getApplicationContext()).getAppComponent();
                        List list = Collections.singletonList(
                                appComponent.database.entryDao().getEntry(fragment.entryId));
                        appComponent.prepareEntries(list);
                        appComponent.database.entryDao().updateEntries(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Any other type, target AppViewModel: builds a paged video list with pages of 20, an
            // initial load of 20, prefetch of 5 and placeholders on, fetching on diskIO.
            default: {
                AppViewModel viewModel = (AppViewModel) this.target;
                try {
                    PagedList.Config.Builder builder = new PagedList.Config.Builder().setEnablePlaceholders(true)
                            .setPrefetchDistance(5).setInitialLoadSizeHint(20).setPageSize(20);
                    LiveData data = new LivePagedListBuilder<>(
                            viewModel.appComponent.database.videoItemDao().getDataSourceFactory(), builder.build())
                            .setFetchExecutor(viewModel.appExecutors.diskIO)
                            .setBoundaryCallback(new VideoBoundaryCallback(viewModel)).build();
                    MediatorLiveData<PagedList<VideoItem>> pagedItems = viewModel.pagedItems;
                    // Every run adds a new source to pagedItems, forwarded by LiveDataForwarder.
                    pagedItems.addSource(data, new LiveDataForwarder(pagedItems, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
