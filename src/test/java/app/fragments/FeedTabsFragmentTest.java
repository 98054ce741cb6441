/*
 * Robolectric tests of the main screen's news tabs. MainActivity hosts FeedTabsFragment, and each
 * page of its pager is a CategoryFragment list fed from the database. setUp prepares WorkManager
 * and Picasso for this test's application and resets RemoteConfig to its defaults. Tests then
 * start the screen, insert entries on the disk executor, click menu items and poll with waitFor
 * until the current page shows the expected rows. A preference change rebuilds the pages, so tests
 * use reloadedAfter to get the new CategoryFragment instead of keeping the old one. Remote values
 * come from a MockWebServer on a fixed port, and tearDown stops it and clears RemoteConfig.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.bahrainjobapp.vacancies.R;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.data.AppComponent;
import app.support.AppUtils;
import f6.RemoteConfig;
import feed.reader.startup.RemoteSettings;
import feed.reader.app.MyApplication;
import feed.reader.app.ui.activities.EntryDetailsActivity;
import feed.reader.app.ui.activities.MainActivity;
import model.Entry;
import model.FeedSource;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedTabsFragmentTest {
    /**
     * Set with each test instance, so the component belongs to that test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppComponent component = ((MyApplication) app).getAppComponent();
    private MainActivity activity;
    private FeedTabsFragment tabs;
    /**
     * Only tests that serve feeds or remote values create it, which is why tearDown checks it for
     * null.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // As on a device, where the manifest's start-up providers run: WorkManager and Picasso for this test's application
        Configuration configuration = new Configuration.Builder().build();
        // A default Configuration here, whereas the search test takes the app's own provider.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Clears the single shared instance first, so the defaults load into a fresh RemoteConfig.
        resetRemoteConfig();
        RemoteConfig.getInstance().loadDefaults();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.shutdown();
        }
        resetRemoteConfig();
    }

    /**
     * Polls up to 1200 times with 50 ms sleeps, about one minute. After each sleep it idles the
     * paused main looper so posted work reaches the views. The final assertion fails with the
     * given message if the condition never held.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Starts the app's main screen and waits for its news tabs to hold categories. */
    private void startNews() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabs = (FeedTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Polled because the pages fill from the database after the activity starts.
        waitFor("tabs loaded", () -> current() != null);
    }

    /**
     * Returns null until the adapter has pages and the selected page is a CategoryFragment with a
     * view. Callers poll on it before reading rows.
     */
    private CategoryFragment current() {
        if (tabs.pagerAdapter == null || tabs.pagerAdapter.getCount() == 0) return null;
        Fragment page = tabs.pagerAdapter.getItem(tabs.viewPager.getCurrentItem());
        return page instanceof CategoryFragment && page.getView() != null ? (CategoryFragment) page : null;
    }

    private List<String> tabTitles() {
        // A copy, so a later reload cannot change a list that was already taken for comparison.
        return new ArrayList<>(tabs.pagerAdapter.titles);
    }

    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        // Reads the differ's submitted list rather than views, so rows count without layout; a
        // null list reads as empty.
        List<Entry> shown = current().adapter.differ.getCurrentList();
        for (Entry entry : shown == null ? new ArrayList<Entry>() : shown) titles.add(entry.title);
        return titles;
    }

    /** Waits for a new page to replace the given one (the tabs reload on a preference change). */
    private CategoryFragment reloadedAfter(CategoryFragment old) {
        waitFor("tabs reloaded", () -> current() != null && current() != old);
        return current();
    }

    /**
     * Inserts on the disk executor and returns at once, so callers wait for the rows with waitFor.
     * The url is built from the title, and the bookmarks test relies on that.
     */
    private void addEntry(int feedId, String title, long dateMillis, int unread) {
        Entry entry = new Entry();
        entry.feedId = feedId;
        entry.title = title;
        entry.url = "http://site/" + title;
        entry.dateMillis = dateMillis;
        entry.isUnread = unread;
        component.executors.diskIO.execute(() -> component.database.entryDao().insertEntry(entry));
    }

    @Test
    public void firstRunImportsTheDefaultSetIntoTabs() throws Exception {
        // The import waits for the start's remote config fetch, which brings site_url.
        TaskCompletionSource<Void> fetch = new TaskCompletionSource<>();
        // startFetch is swapped for a task that completes only when setResult is called below,
        // which holds back the first-run import.
        RemoteSettings.startFetch = fetch.getTask();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabs = (FeedTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // About one second with the looper idled, to show that the import does not start before
        // the fetch ends.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The fragment has asked for the default feeds, but no page exists yet.
        assertTrue(tabs.defaultFeedsRequested && current() == null);
        fetch.setResult(null);
        waitFor("tabs loaded", () -> current() != null);
        // The three categories of the bundled default set, in this order.
        assertEquals(Arrays.asList("Jobs", "Business", "Training"), tabTitles());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        // The first tab synced on show (the sources are not reachable here), and its flag is saved.
        waitFor("first sync finished", () -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean("category_flag_1", false));
    }

    @Test
    public void refreshSyncsTheSourcesIntoTheList() throws Exception {
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("[{\"link\":\"http://site/a\",\"title\":\"Nurses wanted\","
                + "\"date\":\"2025-11-30T08:15:00Z\",\"excerpt\":\"<b>Ten</b> posts\"}]"));
        server.start();
        startNews();
        List<FeedSource> sources = EntryPagerFragmentTest.onDisk(() -> component.database.feedSourceDao().getByCategoryId(1));
        for (FeedSource source : sources) {
            // Format 1 sources get an unreachable address, so only the others reach the server,
            // and its single queued response yields one entry.
            source.url = source.format == 1 ? "http://localhost:1/none" : server.url("/feed").toString();
        }
        EntryPagerFragmentTest.onDisk(() -> {
            component.database.feedSourceDao().insertAll(sources);
            return null;
        });

        CategoryFragment page = current();
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // The page captured before the refresh is checked, not whatever current() returns later.
        waitFor("synced entries shown", () -> page.adapter.getItemCount() == 1);
        waitFor("progress hidden", () -> !page.swipeRefreshLayout.isRefreshing());
        // Laid out by hand so the first row exists as a view.
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        View row = page.recyclerView.getChildAt(0);
        assertEquals("Nurses wanted", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
        // The excerpt's HTML tags are gone from the description.
        assertEquals("Ten posts", ((TextView) row.findViewById(R.id.descriptionTextView)).getText().toString());
    }

    @Test
    public void layoutToggleCyclesListDoubleLarge() {
        startNews();
        CategoryFragment page = current();
        // The default layout. Each toggle rebuilds the page, and three toggles cycle from list to
        // two-column grid to large and back to list.
        assertEquals(R.layout.list_item_entry, page.adapter.layoutResId);
        shadowOf(activity).clickMenuItem(R.id.action_toggle_layout);
        page = reloadedAfter(page);
        assertEquals(R.layout.list_item_entry_double, page.adapter.layoutResId);
        assertEquals(2, ((GridLayoutManager) page.recyclerView.getLayoutManager()).getSpanCount());
        shadowOf(activity).clickMenuItem(R.id.action_toggle_layout);
        page = reloadedAfter(page);
        assertEquals(R.layout.list_item_entry_large, page.adapter.layoutResId);
        assertFalse(page.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        shadowOf(activity).clickMenuItem(R.id.action_toggle_layout);
        assertEquals(R.layout.list_item_entry, reloadedAfter(page).adapter.layoutResId);
    }

    @Test
    public void unreadModeAndDateOrderPickTheRows() {
        startNews();
        // Entries in feeds 1 and 3 all land on the first page, as the next wait expects all three
        // rows there.
        addEntry(1, "old unread", 1000, 1);
        addEntry(1, "new read", 3000, 0);
        addEntry(3, "middle unread", 2000, 1);
        // Newest first by dateMillis: 3000, 2000, 1000.
        waitFor("all entries newest first", () -> shownTitles().equals(Arrays.asList("new read", "middle unread", "old unread")));

        CategoryFragment page = current();
        shadowOf(activity).clickMenuItem(R.id.action_toggle_unread);
        page = reloadedAfter(page);
        // The read entry drops out of the list.
        waitFor("unread only", () -> shownTitles().equals(Arrays.asList("middle unread", "old unread")));

        shadowOf(activity).clickMenuItem(R.id.action_sort_by_date);
        reloadedAfter(page);
        // Sorting by date here gives oldest first among the unread rows: 1000, then 2000.
        waitFor("oldest first", () -> shownTitles().equals(Arrays.asList("old unread", "middle unread")));
    }

    @Test
    public void markAllAsReadEmptiesTheUnreadList() {
        // Set before start so the first page already shows unread rows only. commit writes it
        // before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("view_mode", "unread").commit();
        startNews();
        addEntry(1, "first", 1000, 1);
        addEntry(3, "second", 2000, 1);
        waitFor("unread shown", () -> shownTitles().size() == 2);

        shadowOf(activity).clickMenuItem(R.id.action_mark_all_as_read);
        // Lets the confirmation dialog show; its positive button confirms the action.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("list emptied", () -> shownTitles().isEmpty());
        // The database is checked too, not only the list.
        assertEquals(0, (int) EntryPagerFragmentTest.onDisk(() -> component.database.entryDao().countUnread()));
    }

    @Test
    public void languageChoiceReimportsThatSet() {
        startNews();
        CategoryFragment page = current();
        shadowOf(activity).clickMenuItem(R.id.action_language);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two language choices; item 1 switches to the second set.
        assertEquals(2, dialog.getListView().getCount());
        shadowOf(dialog.getListView()).performItemClick(1);
        reloadedAfter(page);
        waitFor("arabic tabs", () -> tabTitles().equals(Arrays.asList("وظائف", "اقتصاد")));
        // The choice is saved as a language code.
        assertEquals("ar", PreferenceManager.getDefaultSharedPreferences(app).getString("feeds_language_code", ""));
    }

    /** Lays the current list out on a phone-sized screen, so its rows are views. */
    private void layOut() {
        activity.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        activity.getWindow().getDecorView().layout(0, 0, 720, 1280);
    }

    @Test
    public void tapOpensThePagerOverThisList() {
        startNews();
        addEntry(3, "Clerk wanted", 1000, 1);
        waitFor("entry shown", () -> shownTitles().size() == 1);
        layOut();
        current().recyclerView.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntryDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The intent reports position 1 and is_category false for the only row, and entry_id is
        // that row's stored id.
        assertEquals(1, intent.getIntExtra("position", 0));
        assertFalse(intent.getBooleanExtra("is_category", true));
        assertEquals(current().adapter.differ.getCurrentList().get(0).id, intent.getIntExtra("entry_id", -1));
    }

    @Test
    public void tabReselectScrollsTheListToTheTop() {
        startNews();
        // Thirty rows fill more than one screen, so after scrolling to the last one the first is
        // off screen.
        for (int i = 0; i < 30; i++) addEntry(1, "entry " + i, 1000 + i, 1);
        waitFor("entries shown", () -> shownTitles().size() == 30);
        // scrollToPosition takes effect at the next layout, which is why layOut follows it.
        current().recyclerView.scrollToPosition(29);
        layOut();
        LinearLayoutManager manager = (LinearLayoutManager) current().recyclerView.getLayoutManager();
        assertTrue(manager.findFirstVisibleItemPosition() > 0);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        // Selecting the already selected first tab again brings its list back to the top, which
        // shows after the next layout.
        shadowOf(Looper.getMainLooper()).idle();
        layOut();
        assertEquals(0, manager.findFirstVisibleItemPosition());
    }

    @Test
    public void bookmarksSectionListsTheBookmarkedEntries() {
        startNews();
        addEntry(1, "kept", 1000, 0);
        addEntry(1, "other", 2000, 0);
        waitFor("entries shown", () -> shownTitles().size() == 2);
        // Bookmarks by url; this one matches the url that addEntry built from the title "kept".
        component.executors.diskIO.execute(() -> component.database.entryDao().updateBookmarked(1, Arrays.asList("http://site/kept")));
        activity.showSection(R.id.nav_bookmarks);
        shadowOf(Looper.getMainLooper()).idle();
        // showSection replaces the fragment, so the field is read again.
        tabs = (FeedTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        waitFor("bookmarks shown", () -> current() != null && shownTitles().equals(Arrays.asList("kept")));
        // The shared tab strip is hidden in the bookmarks section.
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        // the replaced news tabs no longer hear the shared tab strip
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        // No assertion follows: the test passes if this selection raises nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerRemoteSetReplacesTheTabs() throws Exception {
        startNews();
        CategoryFragment page = current();
        // The bundled set with its version raised to 2 and one category renamed, so the reimport
        // shows in the titles. This depends on the asset's exact "version" spacing.
        String set = AppUtils.readAssetFile(app, "default_feeds.json")
                .replace("\"version\": 1", "\"version\": 2").replace("\"Training\"", "\"Courses\"");
        // Served as a fetched value whose version is above the stored 1.
        fetchRemoteValues(new JSONObject().put("default_feeds_json", set));
        reloadedAfter(page);
        waitFor("tabs replaced", () -> tabTitles().equals(Arrays.asList("Jobs", "Business", "Courses")));
        // The stored version follows the imported set; 1 is only the fallback when nothing is
        // stored.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("default_feeds_version", 1));
    }

    /** A newer remote set without defaults, and a language change over it, leave the stored feeds; the set is tried again. */
    @Test
    public void aBadRemoteSetKeepsTheStoredFeeds() throws Exception {
        startNews();
        CategoryFragment page = current();
        // Version 2 but with an empty defaults array.
        fetchRemoteValues(new JSONObject().put("default_feeds_json", "{\"version\": 2, \"defaults\": []}"));
        waitFor("fetch handled", () -> RemoteSettings.startFetch.isComplete());
        // The version stays at 1, so the set is tried again on a later fetch, and the two sources
        // of category 1 remain.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("default_feeds_version", 1));
        assertEquals(2, EntryPagerFragmentTest.onDisk(() -> component.database.feedSourceDao().getByCategoryId(1)).size());

        // A language change also reloads the tabs, and the stored feeds must survive it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("feeds_language_code", "ar").commit();
        reloadedAfter(page);
        assertEquals(2, EntryPagerFragmentTest.onDisk(() -> component.database.feedSourceDao().getByCategoryId(1)).size());
    }

    @Test
    public void entryTapsShowAnInterstitialOncePerCappingTime() throws Exception {
        // Remote values that turn on the interstitial for taps on the main screen.
        fetchRemoteValues(new JSONObject().put("show_interstitial_main_activity", "true")
                .put("show_max_interstitial_main_activity", "true"));
        waitFor("values fetched", () -> RemoteConfig.getInstance().getBoolean("show_interstitial_main_activity"));
        startNews();
        // The ad has to be ready before the tap.
        waitFor("interstitial loaded", () -> activity.maxInterstitialAd != null && activity.maxInterstitialAd.isReady());
        addEntry(3, "Clerk wanted", 1000, 1);
        waitFor("entry shown", () -> shownTitles().size() == 1);
        layOut();

        current().recyclerView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        // The ad appears here as an AlertDialog with this message.
        assertEquals("Interstitial ad placeholder (MAX)", String.valueOf(shadowOf(ad).getMessage()));
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the ad loads the next one straight away.
        assertTrue("the next one is loaded", activity.maxInterstitialAd.isReady());

        // within the shipped capping time (120 s) the next tap shows none
        current().recyclerView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Still ready: the second tap inside the capping window neither showed nor used the ad.
        assertTrue(activity.maxInterstitialAd.isReady());
    }

    /**
     * Starts the server, clears RemoteConfig so the fetch starts from defaults, then fetches
     * through the app's own path. The server stays in the field so tearDown stops it.
     */
    private void fetchRemoteValues(JSONObject entries) throws Exception {
        server = serveRemoteValues(entries);
        resetRemoteConfig();
        RemoteSettings.fetchRemoteConfig(app);
    }

    /**
     * A server at the remote-config stand-in's address (setting stub_server_url, port 8808, which a
     * stand-in server started by scripts/start.sh may hold for a while) answering every fetch, the
     * app's own start fetch too, with these values.
     */
    public static MockWebServer serveRemoteValues(JSONObject entries) throws Exception {
        MockWebServer server = null;
        // Retries every 500 ms while the port is taken and rethrows the BindException after the
        // 61st failure, about 30 seconds in.
        for (int attempt = 0; server == null; attempt++) {
            server = new MockWebServer();
            try {
                server.start(8808);
            } catch (java.net.BindException e) {
                server = null;
                if (attempt == 60) throw e;
                Thread.sleep(500);
            }
        }
        // Every request gets the same body, with the values wrapped under "entries".
        String body = new JSONObject().put("entries", entries).toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Closing the connection after each answer means every fetch opens a new
                // connection.
                return new MockResponse().setHeader("Connection", "close").setBody(body);
            }
        });
        return server;
    }

    /** The remote-config stand-in is one per process: each test starts from the shipped defaults and leaves no values behind. */
    private static void resetRemoteConfig() throws Exception {
        // Setting the private static instance to null drops the current RemoteConfig together with
        // any values it holds.
        Field instance = RemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
