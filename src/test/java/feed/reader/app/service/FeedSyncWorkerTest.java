/*
 * Runs FeedSyncWorker and FeedSearchWorker through WorkManager, with a MockWebServer dispatcher
 * answering for three feed sources and a search, and checks what lands in the app's database and
 * notifications. setUp must start the server before any URL is built, because url() asks the
 * running server for its address. It then installs a fresh WorkManager and seeds one category with
 * three sources. Database work goes through onDisk, and run enqueues a request and pumps the main
 * looper until the work is finished.
 */
package feed.reader.app.service;

import static app.fragments.EntryPagerFragmentTest.onDisk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.data.AppComponent;
import app.fragments.EntryPagerFragmentTest;
import feed.reader.app.AppLifecycleObserver;
import feed.reader.app.MyApplication;
import model.Category;
import model.Entry;
import model.SearchEntry;
import model.FeedSource;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A sync and a search run through WorkManager against a local server that plays the news site. */
@RunWith(RobolectricTestRunner.class)
public class FeedSyncWorkerTest {
    private final MockWebServer server = new MockWebServer();
    private AppComponent appComponent;

    @Before
    public void setUp() throws Exception {
        // Matches the exact path with its query. Anything else, including source 3's /c/feed, gets
        // 500, which makes that source the one failing source.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/a/feed":
                        return json("[" + arrayPost("/a/1", "Banks hire graduates") + ","
                                + arrayPost("/a/2", "Port traffic grows").replace("2025-11-30", "2025-12-01") + "]");
                    case "/b/feed.json":
                        return json("{\"count\":1,\"posts\":[{\"url\":\"" + url("/b/1") + "\",\"title\":\"Nurses wanted\","
                                + "\"date\":\"2025-11-29 10:00:00\"}]}");
                    case "/a/search?q=banks":
                        // Returns /a/1 and also /a/moved, whose title matches the search hit the
                        // search test stores under /a/old.
                        return json("[" + arrayPost("/a/1", "Banks hire graduates") + "," + arrayPost("/a/moved", "Banks open branches") + "]");
                    default:
                        return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        // WorkManager as the app would start it, made anew for this test's application
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        appComponent = ((MyApplication) RuntimeEnvironment.getApplication()).getAppComponent();
        Category category = new Category();
        category.title = "Jobs";
        onDisk(() -> {
            int categoryId = (int) appComponent.database.categoryDao().insert(category);
            appComponent.database.feedSourceDao().insertAll(Arrays.asList(
                    source(1, categoryId, "/a/feed", 0), source(2, categoryId, "/b/feed.json", 1), source(3, categoryId, "/c/feed", 0)));
            return null;
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void syncOfACategoryStoresNewPostsAndKeepsTheStateOfKnownOnes() throws Exception {
        Entry known = new Entry();
        known.feedId = 1;
        known.url = url("/a/1");
        known.title = "old title";
        // The /a/1 post is stored first with an old title and a bookmark, so the sync has to
        // update it rather than add it.
        known.isBookmarked = 1;
        int categoryId = onDisk(() -> {
            appComponent.database.entryDao().insertEntry(known);
            return appComponent.getCategories().get(0).id;
        });
        // Only the category id is given; the three sources are the ones seeded under it.
        WorkInfo info = run(new OneTimeWorkRequest.Builder(FeedSyncWorker.class)
                .setInputData(new Data.Builder().putInt(FeedSyncWorker.KEY_CATEGORY_ID, categoryId).build()).build());

        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        // The sync finds two new posts, /a/2 and /b/1, and one failed source, /c/feed; with /a/1
        // already there, the table holds three entries.
        assertEquals(2, info.getOutputData().getInt(FeedSyncWorker.KEY_NEW_ENTRIES, -1));
        assertEquals(1, info.getOutputData().getInt(FeedSyncWorker.KEY_FAILED_SOURCES, -1));
        assertEquals(3, (int) onDisk(() -> appComponent.database.entryDao().getAllIdList().size()));
        Entry updated = onDisk(() -> appComponent.database.entryDao().getByFeedAndUrl(1, url("/a/1")));
        // The known post takes the feed's title yet keeps its bookmark and isUnread 0, so only the
        // two new posts count as unread.
        assertEquals("Banks hire graduates", updated.title);
        assertEquals(0, updated.isUnread);
        assertEquals(1, updated.isBookmarked);
        Entry fromObjectFeed = onDisk(() -> appComponent.database.entryDao().getByFeedAndUrl(2, url("/b/1")));
        assertEquals("Nurses wanted", fromObjectFeed.title);
        assertEquals(1, fromObjectFeed.isUnread);
        assertEquals(2, (int) onDisk(() -> appComponent.database.entryDao().countUnread()));
    }

    @Test
    public void syncInTheBackgroundPostsTheNewestNewPostAndInTheForegroundNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        WorkManager workManager = WorkManager.getInstance(app);
        String notificationTag = NotificationWorker.class.getName();
        // inForeground is static and read by the sync; while it is true, no NotificationWorker is
        // enqueued at all.
        AppLifecycleObserver.inForeground = true;
        run(new OneTimeWorkRequest.Builder(FeedSyncWorker.class).build());
        assertEquals(0, workManager.getWorkInfosByTag(notificationTag).get().size());

        onDisk(() -> {
            // Deleting every entry makes all posts new again for the background sync.
            appComponent.database.entryDao().deleteAll();
            return null;
        });
        AppLifecycleObserver.inForeground = false;
        run(new OneTimeWorkRequest.Builder(FeedSyncWorker.class).build());
        // The notifications may still be pending when the sync's work finishes, so the test runs
        // the looper until both exist.
        EntryPagerFragmentTest.waitFor("notifications", () -> notifications.getAllNotifications().size() == 2);

        assertEquals(2, workManager.getWorkInfosByTag(notificationTag).get().size());
        // Notification ids are the hashCode of the post link. Three new posts give two
        // notifications, and /a/1, which is older than /a/2, gets none.
        Notification newest = notifications.getNotification(url("/a/2").hashCode());
        assertEquals("Port traffic grows", newest.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nurses wanted", notifications.getNotification(url("/b/1").hashCode()).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void searchStoresItsHitsEvenWhenOneMatchesAStoredHitUnderAnotherLink() throws Exception {
        // stored under another link, with the title and date the site now gives "/a/moved"
        SearchEntry stored = new SearchEntry();
        stored.feedId = 1;
        stored.url = url("/a/old");
        stored.title = "Banks open branches";
        stored.dateMillis = 1764490500000L;
        onDisk(() -> appComponent.database.entrySearchDao().insertAllReturnIds(Collections.singletonList(stored)));

        run(new OneTimeWorkRequest.Builder(FeedSearchWorker.class)
                .setInputData(new Data.Builder().putString("search_query", "banks").build()).build());

        // /a/1 is stored as a hit. /a/moved is not added because the stored /a/old hit has the
        // same feed, title and date, and that record stays the only one.
        assertNotNull(onDisk(() -> appComponent.database.entrySearchDao().findByFeedIdAndUrl(1, url("/a/1"))));
        assertEquals(0, (int) onDisk(() -> appComponent.database.entrySearchDao().countByFeedIdAndUrl(1, url("/a/moved"))));
        assertEquals(1, (int) onDisk(() -> appComponent.database.entrySearchDao().countByFeedIdTitleAndDate(1, "Banks open branches", 1764490500000L)));
    }

    private WorkInfo run(OneTimeWorkRequest request) throws Exception {
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        workManager.enqueue(request);
        // Up to 400 rounds: idle the main looper so posted WorkManager work runs, check the state,
        // then sleep 25 ms. A null info counts as unfinished.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WorkInfo info = workManager.getWorkInfoById(request.getId()).get();
            if (info != null && info.getState().isFinished()) {
                return info;
            }
            Thread.sleep(25);
        }
        fail("work did not finish");
        return null;
    }

    private String url(String path) {
        // Absolute URL on the running server, so stored links and notification ids match what the
        // dispatcher returns.
        return server.url(path).toString();
    }

    private String arrayPost(String path, String title) {
        // Titles go into the JSON unescaped, so they must not contain quotes or backslashes. Every
        // post gets the same date and excerpt unless a caller replaces them.
        return "{\"link\":\"" + url(path) + "\",\"title\":\"" + title + "\",\"date\":\"2025-11-30T08:15:00Z\",\"excerpt\":\"e\"}";
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private FeedSource source(int id, int categoryId, String path, int format) {
        FeedSource source = new FeedSource();
        source.id = id;
        source.categoryId = categoryId;
        source.url = url(path);
        source.format = format;
        // The first two path characters give the /a, /b or /c prefix, so each source searches
        // under its own prefix.
        source.searchUrl = url(path.substring(0, 2) + "/search?q=");
        source.jsonSearchUrl = url(path.substring(0, 2) + "/search.json?q=");
        return source;
    }
}
