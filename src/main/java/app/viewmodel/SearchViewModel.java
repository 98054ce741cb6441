/*
 * Gives the search screen its results LiveData and the app's WorkManager, and clears the stored
 * hits on the disk executor.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.PagedList;
import androidx.work.WorkManager;

import app.data.AppComponent;
import feed.reader.app.MyApplication;
import feed.reader.startup.AppExecutors;
import model.SearchEntry;

/** State of the news search screen: the stored hits (entry_search), paged into results, and the search work. */
public class SearchViewModel extends AndroidViewModel {
    public final AppComponent repository;
    public final AppExecutors executors;
    /**
     * No source is attached to this MediatorLiveData in this class, so it emits nothing until one
     * is added.
     */
    public final MediatorLiveData<PagedList<SearchEntry>> results = new MediatorLiveData<>();
    public final WorkManager workManager;

    public SearchViewModel(@NonNull Application application) {
        super(application);
        this.repository = ((MyApplication) application).getAppComponent();
        this.executors = repository.executors;
        this.workManager = WorkManager.getInstance(application);
    }

    /** Clears the stored hits; the paged results follow the table. */
    public void reset() {
        // The delete runs on diskIO, which keeps database work off the calling thread; reset
        // returns before the rows are gone.
        executors.diskIO.execute(() -> repository.database.entrySearchDao().deleteAll());
    }
}
