/*
 * doWork gathers the sources, enqueues one OkHttp call per source and blocks on a CountDownLatch.
 * Each call's SyncRequestCallback hands the answer to processResponse, which parses it, stores it
 * through saveEntries and ends with completeSync. completeSync counts the source down and tallies
 * failures, so each source must reach it exactly once: from a bad URL, a failed call or a parse
 * error. The counters and the newest-entry map are shared across the callback threads, and doWork
 * reads them after the wait.
 */
package feed.reader.app.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.data.AppComponent;
import app.data.dao.EntryDao;
import app.support.AppUtils;
import app.support.HttpClientFactory;
import callback.SyncRequestCallback;
import feed.reader.app.AppLifecycleObserver;
import feed.reader.app.MyApplication;
import model.Category;
import model.Entry;
import model.FeedSource;
import model.SearchEntry;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import parser.FeedJsonParser;

/**
 * Fetches every source of one category (input "category_id"; all sources when absent) from the
 * site and stores its posts in entries: new ones unread, known ones (same feed and url) updated
 * with their read and bookmark state kept. The calls run in parallel; the work ends when each
 * source has answered (output "new_entries", "failed_sources").
 */
public class FeedSyncWorker extends Worker {
    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_NEW_ENTRIES = "new_entries";
    public static final String KEY_FAILED_SOURCES = "failed_sources";

    /**
     * Created in doWork with one count per source, before any call starts; completeSync counts it
     * down.
     */
    private CountDownLatch pending;
    private final AtomicInteger newEntries = new AtomicInteger();
    private final AtomicInteger failedSources = new AtomicInteger();
    /**
     * Holds the newest added post per source id, written before completeSync reads it for the
     * notification.
     */
    private final Map<Integer, Entry> newestEntries = new ConcurrentHashMap<>();

    public FeedSyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        AppComponent appComponent = ((MyApplication) getApplicationContext()).getAppComponent();
        // The default -1, or any negative id, selects every category.
        int categoryId = getInputData().getInt(KEY_CATEGORY_ID, -1);
        List<FeedSource> sources = new ArrayList<>();
        for (Category category : appComponent.getCategories()) {
            if (categoryId < 0 || category.id == categoryId) {
                sources.addAll(appComponent.getSources(category.id));
            }
        }
        // With no sources the count is zero, so the wait returns at once and the work succeeds
        // with both outputs at 0.
        pending = new CountDownLatch(sources.size());
        OkHttpClient httpClient = HttpClientFactory.createHttpClient(15L, 20L);
        for (FeedSource source : sources) {
            try {
                Request request = new Request.Builder().url(source.url).build();
                httpClient.newCall(request).enqueue(new SyncRequestCallback(this, appComponent, source));
            } catch (IllegalArgumentException e) {
                // A URL that OkHttp cannot parse fails the source right here, so the latch still
                // reaches zero.
                completeSync(appComponent, source, false, String.valueOf(e), true);
            }
        }
        try {
            // The wait gives up after two minutes. The counters are then read as they stand, so
            // sources still answering are missing from the output.
            pending.await(2, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Data output = new Data.Builder().putInt(KEY_NEW_ENTRIES, newEntries.get())
                .putInt(KEY_FAILED_SOURCES, failedSources.get()).build();
        // The work fails only when every source failed: 3 of 3 failed gives failure, 2 of 3 gives
        // success, and both results carry the output data.
        return !sources.isEmpty() && failedSources.get() == sources.size() ? Result.failure(output) : Result.success(output);
    }

    /** Parses a source's answer in its format and stores the posts; failed is true when the call already failed. */
    public void processResponse(Response response, AppComponent appComponent, FeedSource source, boolean failed) {
        try {
            // A failed call and a non-2xx answer both end the source as failed, reported by its
            // status code.
            if (failed || !response.isSuccessful()) {
                completeSync(appComponent, source, false, "HTTP " + response.code(), true);
                return;
            }
            String body = AppUtils.readStream(response.body().byteStream());
            FeedJsonParser parser = new FeedJsonParser();
            // Format 1 is parsed as a JSON object and any other format as a JSON array, each
            // giving posts for this source.
            List<SearchEntry> posts = source.format == 1 ? parser.parseObject(source.id, new JSONObject(body))
                    : parser.parseArray(source.id, new JSONArray(body));
            List<Entry> added = saveEntries(appComponent.database.entryDao(), posts);
            newEntries.addAndGet(added.size());
            if (!added.isEmpty()) newestEntries.put(source.id, Collections.max(added, Comparator.comparingLong(e -> e.dateMillis)));
            completeSync(appComponent, source, !added.isEmpty(), "", false);
        } catch (Exception e) {
            // Parse, JSON and database errors all end the source as failed; the finally block
            // closes the response on every path.
            completeSync(appComponent, source, false, String.valueOf(e), true);
        } finally {
            response.close();
        }
    }

    /**
     * Ends one source's part of the run; the work returns once every source has ended. New posts
     * found while the app is in the background are told by a notification of the newest one.
     */
    public void completeSync(AppComponent appComponent, FeedSource source, boolean hasNewEntries, String error, boolean failed) {
        // A NotificationWorker is enqueued, carrying this source's newest post, only when the
        // source added posts and the app is not in the foreground.
        if (hasNewEntries && !AppLifecycleObserver.inForeground) {
            Entry newest = newestEntries.get(source.id);
            Data data = new Data.Builder().putString("title", newest.title).putString("text", newest.excerpt)
                    .putString("link", newest.url).putString("image", newest.thumbUrl).build();
            WorkManager.getInstance(getApplicationContext())
                    .enqueue(new OneTimeWorkRequest.Builder(NotificationWorker.class).setInputData(data).build());
        }
        if (failed) {
            failedSources.incrementAndGet();
            System.err.println("FeedSyncWorker: source " + source.id + " (" + source.url + ") failed: " + error);
        }
        // Counted down once per call, so a second call for the same source would release the wait
        // early.
        pending.countDown();
    }

    /** Inserts the posts not stored yet and updates the stored ones; returns the new ones. */
    static List<Entry> saveEntries(EntryDao entryDao, List<SearchEntry> posts) {
        List<Entry> added = new ArrayList<>();
        List<Entry> known = new ArrayList<>();
        for (SearchEntry post : posts) {
            Entry entry = toEntry(post);
            // Example: a post whose feed and url are already stored takes that row's id and its
            // read, recent and bookmark flags, and is then updated.
            if (entryDao.countByFeedUrl(entry.feedId, entry.url) > 0) {
                Entry stored = entryDao.getByFeedAndUrl(entry.feedId, entry.url);
                entry.id = stored.id;
                entry.isUnread = stored.isUnread;
                entry.isRecentRead = stored.isRecentRead;
                entry.isBookmarked = stored.isBookmarked;
                known.add(entry);
            } else if (entryDao.countByFeedTitleDate(entry.feedId, entry.title, entry.dateMillis) == 0) {
                added.add(entry);
            }
        }
        if (!added.isEmpty()) entryDao.insertEntries(added);
        if (!known.isEmpty()) entryDao.updateEntries(known);
        return added;
    }

    public static Entry toEntry(SearchEntry post) {
        // id, isRecentRead and isBookmarked stay at their Entry defaults; saveEntries sets them
        // for known posts and PageLoadTask.toEntry sets them for search hits.
        Entry entry = new Entry();
        entry.feedId = post.feedId;
        entry.title = post.title;
        entry.author = post.author;
        entry.date = post.date;
        entry.dateMillis = post.dateMillis;
        entry.url = post.url;
        entry.thumbUrl = post.thumbUrl;
        entry.content = post.content;
        entry.excerpt = post.excerpt;
        entry.isUnread = post.isUnread;
        return entry;
    }
}
