/*
 * Robolectric tests of the entry search screen. Each test opens EntrySearchActivity, types into
 * the fragment's search box and then checks the listed hits, the queued search work, the share
 * sheet, the detail launch or the suggestions. setUp points the search URL of stored feed source 7
 * at a MockWebServer. Its dispatcher records every query and holds its answer until the release
 * latch opens, so a test can see the in-flight state before the hits arrive. The main looper is
 * paused, so tests move the main thread forward with idle calls and waitFor polling. tearDown
 * opens the latch before shutting the server down.
 */
package app.fragments;

import static app.youtube.YoutubeStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.bahrainjobapp.vacancies.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.data.AppComponent;
import feed.reader.app.MyApplication;
import feed.reader.app.ui.activities.EntryDetailActivity;
import feed.reader.app.ui.activities.EntrySearchActivity;
import model.Category;
import model.Entry;
import model.FeedSource;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Paused looper mode: nothing posted to the main thread runs until a test idles the looper,
 * directly or through waitFor.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntrySearchFragmentTest {
    private Application app;
    /**
     * Each test instance gets its own server, and setUp stores its URL as the search URL of feed
     * source 7, so every search the app makes lands in the dispatcher below.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Starts closed, and the dispatcher waits on it for up to 10 seconds per request. This lets
     * the first test see the progress bar before the hits arrive; the other tests open it before
     * searching.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Synchronized because the dispatcher adds to it on the server's thread while the test thread
     * reads it in waitFor conditions and assertions.
     */
    private final List<String> queries = Collections.synchronizedList(new ArrayList<>());
    private EntrySearchActivity activity;
    private EntrySearchFragment fragment;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The view-model factory keeps the first test's application; this test's one is needed.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        AppComponent component = ((MyApplication) app).getAppComponent();
        // WorkManager as the app starts it, made anew for this test's application.
        Configuration configuration = ((Configuration.Provider) app).getWorkManagerConfiguration();
        // Built from the app's own Configuration.Provider and set as the delegate, so
        // WorkManager.getInstance in searchWork returns this instance for this test's application.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        // The site's search answers the posts whose title holds the word, once the test lets it.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The app appends the typed text after the trailing q= that setUp puts on
                // searchUrl, so the whole query arrives as this parameter.
                String q = request.getRequestUrl().queryParameter("q");
                queries.add(q);
                // The await result is ignored: after 10 seconds the answer is sent even if the
                // latch is still closed.
                release.await(10, TimeUnit.SECONDS);
                StringBuilder body = new StringBuilder("[");
                for (String title : new String[]{"Nurse wanted in Manama", "Accountant job", "Night nurse vacancy"}) {
                    // Case-insensitive substring match. For example, q "nurse" matches "Nurse
                    // wanted in Manama" and "Night nurse vacancy" but not "Accountant job", which
                    // is why the tests expect two hits for it.
                    if (title.toLowerCase().contains(q.toLowerCase())) {
                        // A comma goes before every match except the first, because body is only
                        // "[" until one is added. Each link ends in the title's length, so
                        // "Accountant job" gets /p/14 and the three posts get distinct links.
                        body.append(body.length() > 1 ? "," : "").append("{\"link\":\"").append(server.url("/p/" + title.length()))
                                .append("\",\"title\":\"").append(title).append("\",\"date\":\"2024-05-01T09:30:00Z\"}");
                    }
                }
                return new MockResponse().setBody(body.append("]").toString());
            }
        });
        server.start();
        Category category = new Category();
        category.title = "Jobs";
        FeedSource source = new FeedSource();
        source.id = 7;
        source.title = "Site";
        // The query is appended right after q=, so the stored URL has to end with it.
        source.searchUrl = server.url("/search").toString() + "?q=";
        // The category is inserted first because its generated id, cast to int, becomes the
        // source's categoryId before the source is stored.
        EntryPagerFragmentTest.onDisk(() -> {
            source.categoryId = (int) component.database.categoryDao().insert(category);
            component.database.feedSourceDao().insertAll(Collections.singletonList(source));
            return null;
        });
    }

    @After
    public void tearDown() throws Exception {
        // Opens the latch first so that any dispatcher thread still waiting is released before
        // shutdown. Counting down a latch that is already open has no effect.
        release.countDown();
        server.shutdown();
    }


    /**
     * Sets up the activity, lets 100 ms of main-looper time pass so the fragment attaches, then
     * takes it from content_frame. Every test calls this before using fragment.
     */
    private void open() {
        // As on a phone, where the user taps the screen.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        activity = Robolectric.buildActivity(EntrySearchActivity.class).setup().get();
        // With the looper paused, the fragment transaction would not run without this time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        fragment = (EntrySearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertNotNull("search box", fragment.searchView);
    }

    /**
     * Reads titles from the RecyclerView's child views, so only rows that are laid out count.
     * Sorting makes the result independent of the order in which hits arrive.
     */
    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
            titles.add(((TextView) fragment.recyclerView.getChildAt(i).findViewById(R.id.titleTextView)).getText().toString());
        }
        Collections.sort(titles);
        return titles;
    }

    /**
     * Blocks on the future for every WorkInfo with the search tag. Each submitted search adds one,
     * so a count of 1 means no second search was queued.
     */
    private List<WorkInfo> searchWork() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosByTag("tag_x_feed_search_work").get();
    }

    @Test
    public void queryFillsResultsFromTheSiteWhileTheProgressBarShows() throws Exception {
        open();
        // Passing true submits the query, which queues the search work and reaches the dispatcher.
        fragment.searchView.setQuery("nurse", true);
        waitFor("search sent", () -> !queries.isEmpty());
        // Checked while the dispatcher is still held by release, the only time the progress bar
        // can be seen.
        waitFor("progress shown", () -> fragment.progressBar.getVisibility() == View.VISIBLE);
        release.countDown();

        waitFor("hits listed", () -> shownTitles().size() == 2);
        assertEquals(Arrays.asList("Night nurse vacancy", "Nurse wanted in Manama"), shownTitles());
        // Exactly one request reached the server, carrying the typed text unchanged.
        assertEquals(Collections.singletonList("nurse"), queries);
        waitFor("progress hidden", () -> fragment.progressBar.getVisibility() == View.INVISIBLE);

        // A later menu refresh shows the query again but does not search again.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Still one work item, so rebuilding the menu did not submit the query again.
        assertEquals(1, searchWork().size());
        assertEquals("nurse", fragment.searchView.getQuery().toString());
        assertEquals(2, shownTitles().size());
    }

    @Test
    public void emptyQueryDoesNothing() throws Exception {
        // Opened before searching, so the dispatcher answers at once.
        release.countDown();
        open();
        fragment.searchView.setQuery("nurse", true);
        waitFor("hits listed", () -> shownTitles().size() == 2);

        // A blank query is submitted; the assertions below check that it queues no work, sends no
        // request and leaves the last query and its hits in place.
        fragment.searchView.setQuery("   ", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(1, searchWork().size());
        assertEquals(Collections.singletonList("nurse"), queries);
        assertEquals("nurse", fragment.searchQuery);
        assertEquals(2, shownTitles().size());
    }

    @Test
    public void tappedHitOpensWithItsTitle() {
        release.countDown();
        open();
        fragment.searchView.setQuery("accountant", true);
        waitFor("hit listed", () -> shownTitles().size() == 1);

        // A long press opens the share sheet for the hit.
        fragment.recyclerView.getChildAt(0).performLongClick();
        // Runs the pending transaction that adds the share sheet, so findFragmentByTag can find
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        ContentShareDialogFragment sheet = (ContentShareDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("share_dialog");
        // The sheet receives the hit's title as its share subject.
        assertEquals("Accountant job", sheet.getArguments().getString("shareSubject"));
        sheet.dismiss();

        fragment.recyclerView.getChildAt(0).performClick();
        // The launch is recorded on the application's shadow. peek leaves it in place, and
        // getNextStartedActivity below takes it.
        waitFor("detail started", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EntryDetailActivity.class.getName(), started.getComponent().getClassName());
        // The query travels with the tap as an extra.
        assertEquals("accountant", started.getStringExtra("search_query"));

        // The detail activity is started from the recorded intent itself, so the hit's title has
        // to come from that intent's extras.
        EntryDetailActivity detail = Robolectric.buildActivity(EntryDetailActivity.class, started).setup().get();
        waitFor("hit title shown", () -> {
            TextView title = detail.findViewById(R.id.entry_title);
            return title != null && "Accountant job".equals(title.getText().toString());
        });
    }
    @Test
    public void typingSuggestsTitlesOfStoredNews() {
        Entry entry = new Entry();
        // Feed id 7 is the source stored in setUp.
        entry.feedId = 7;
        entry.title = "Nurse wanted in Riffa";
        entry.url = "http://example.invalid/riffa";
        EntryPagerFragmentTest.onDisk(() -> ((MyApplication) app).getAppComponent().database.entryDao().insertEntry(entry));
        open();

        // Passing false only fills the box without submitting, so no request is made, as the last
        // assertion checks.
        fragment.searchView.setQuery("nur wan", false);
        CursorAdapter suggestions = fragment.searchView.getSuggestionsAdapter();
        // Here the typed text is filtered on the main thread, where the look-up may not run; on a
        // device it runs on the filter thread, as done here.
        suggestions.changeCursor(EntryPagerFragmentTest.onDisk(() -> suggestions.runQueryOnBackgroundThread("nur wan")));
        // Exactly one suggestion, the stored entry, even though "nur wan" is not a contiguous part
        // of its title.
        assertEquals(1, suggestions.getCount());
        // With no view to reuse, a new row is made; the FrameLayout serves only as its parent.
        View row = suggestions.getView(0, null, new android.widget.FrameLayout(app));
        assertEquals("Nurse wanted in Riffa", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // Suggestions never reached the site's search.
        assertTrue(queries.isEmpty());
    }
}
