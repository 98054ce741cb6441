/*
 * Holds one list's identity in volatile fields set by its screen, plus a MediatorLiveData that
 * exposes the paged rows. The instance fetchPage reads those fields and hands off to a static
 * version that also works without a view model. That version serializes fetches on the shared
 * AppComponent, calls the YouTube client, tags each returned row with the type id and stores it.
 * It then saves the next page token for the following call.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.List;

import app.data.AppComponent;
import app.support.PrefsHelper;
import app.youtube.YoutubeApiClient;
import feed.reader.app.MyApplication;
import feed.reader.startup.AppExecutors;
import model.StableVideoItem;
import model.VideoItem;

/**
 * State of one YouTube video list: a tab (typeId, channel or playlist uniqueId) or, with a query,
 * the search results (stored under the search's type id). The list is the video table's rows of
 * that type, paged into pagedItems; pages come from the YouTube Data API as the list reaches its end.
 */
public class AppViewModel extends AndroidViewModel {
    public final AppComponent appComponent;
    public final AppExecutors executors;
    /** PagedList of StableVideoItem for a tab, of VideoItem (toVideoItem) for a search. */
    public final MediatorLiveData<PagedList> pagedItems = new MediatorLiveData<>();
    /**
     * These are volatile because the screen sets them while fetches on other threads read them;
     * they must be set before fetchPage is called.
     */
    public volatile int typeId;
    public volatile boolean isChannel;
    public volatile String uniqueId;
    public volatile String query;

    public AppViewModel(@NonNull Application application) {
        super(application);
        this.appComponent = ((MyApplication) application).getAppComponent();
        this.executors = appComponent.executors;
    }

    /** Loads this list's next page (or its first, which replaces what is stored). */
    public void fetchPage(boolean first) {
        fetchPage(getApplication(), appComponent, typeId, isChannel, uniqueId, query, first);
    }

    /**
     * Fetches one page of a type's videos (a search's when query is set) into the video table. The
     * next page's token is kept under the type (PrefsHelper type string); an empty token after the
     * first page means the list is complete. The first page replaces the type's stored rows.
     */
    public static void fetchPage(Context context, AppComponent appComponent, int typeId,
                                 boolean isChannel, String uniqueId, String query, boolean first) {
        // one fetch at a time per database, so a page's token is read after the last page stored it
        synchronized (appComponent) {
            fetchPageLocked(context, appComponent, typeId, isChannel, uniqueId, query, first);
        }
    }

    private static void fetchPageLocked(Context context, AppComponent appComponent, int typeId,
                                        boolean isChannel, String uniqueId, String query, boolean first) {
        // A first page always starts from the empty token, and later pages read the saved one. An
        // empty saved token stops the fetch, so end-of-list calls after the last page make no
        // request.
        String pageToken = first ? "" : PrefsHelper.getTypeString(context, typeId);
        if (!first && pageToken.isEmpty()) {
            return;
        }
        List<StableVideoItem> videos = new ArrayList<>();
        try {
            String nextToken = YoutubeApiClient.fetchVideos(context, isChannel, uniqueId, query, pageToken, videos);
            for (StableVideoItem video : videos) {
                // Tagging the rows with the list's type is what lets the next first page's
                // deleteByTypeId remove exactly this list's rows.
                video.typeId = typeId;
            }
            if (first) {
                // Delete and insert run in one transaction, so an observer never sees the list
                // empty between them.
                appComponent.database.runInTransaction(() -> {
                    appComponent.database.videoItemDao().deleteByTypeId(typeId);
                    appComponent.database.videoItemDao().insertAll(videos);
                });
            } else {
                appComponent.database.videoItemDao().insertAll(videos);
            }
            // The token is saved only after the rows are stored. If anything throws, the old token
            // stays, so the same page is requested again on the next call.
            PrefsHelper.putTypeString(context, typeId, nextToken);
        } catch (Exception e) {
            // Failures are only printed; callers get no signal, and the stored rows are unchanged.
            e.printStackTrace();
        }
    }

    /** A stored search hit as the search list's item. */
    public static VideoItem toVideoItem(StableVideoItem row) {
        // Copies the display fields only: videoId becomes the item's id, and typeId is not carried
        // over.
        VideoItem item = new VideoItem();
        item.id = row.videoId;
        item.title = row.title;
        item.channel = row.channel;
        item.date = row.date;
        item.dateMillis = row.dateMillis;
        item.duration = row.duration;
        item.views = row.views;
        item.thumbUrl = row.thumbUrl;
        return item;
    }
}
