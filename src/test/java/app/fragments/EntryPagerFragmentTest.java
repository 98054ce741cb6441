/*
 * Tests the entry pager end to end and offers static helpers that other tests can call. startMain
 * waits for the first-run feed import, and addEntries stores three entries in category 7.
 * pagerIntent or tapRow yields the intent for EntryDetailsActivity, and pagerOf and page find the
 * pager and one of its pages. Database reads and writes go through onDisk, and waits go through
 * waitFor, because the work they check runs on other threads.
 */
package app.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.bahrainjobapp.vacancies.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.data.AppComponent;
import app.youtube.YoutubeStandIn;
import feed.reader.app.MyApplication;
import feed.reader.app.ui.activities.EntryDetailsActivity;
import feed.reader.app.ui.activities.MainActivity;
import model.Entry;
import model.FeedSource;

@RunWith(RobolectricTestRunner.class)
public class EntryPagerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The Application is Robolectric's and is cast to MyApplication; its component holds the
     * database that the helpers read.
     */
    private final AppComponent component = ((MyApplication) app).getAppComponent();

    /**
     * As on a device for this test's application: the manifest's start-up providers (WorkManager,
     * Picasso), and a view-model factory (a static that would keep an earlier test's Application).
     */
    @Before
    public void setUp() throws Exception {
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The field is private and named by a string, so a library change to it makes
        // getDeclaredField throw NoSuchFieldException in every test's setUp.
        java.lang.reflect.Field instance = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        YoutubeStandIn.waitFor(what, condition);
    }

    /** Runs a database call off the main thread, as the app must. */
    public static <T> T onDisk(java.util.concurrent.Callable<T> call) {
        return YoutubeStandIn.offMain(call);
    }

    /** The stored row of an entry. */
    public static Entry stored(AppComponent component, int id) {
        // Reads the row anew on each call, so a waitFor condition sees later writes.
        return onDisk(() -> component.database.entryDao().getEntryById(id));
    }

    /** Three unread entries in category 7, newest first: ids[0] is the newest. */
    public static int[] addEntries(AppComponent component, String prefix) {
        return onDisk(() -> insertEntries(component, prefix));
    }

    private static int[] insertEntries(AppComponent component, String prefix) {
        FeedSource feed = new FeedSource();
        // Feed 70 sits in category 7, the category that pagerIntent and the tests' lists name.
        feed.id = 70;
        feed.categoryId = 7;
        component.database.feedSourceDao().insertAll(Collections.singletonList(feed));
        int[] ids = new int[3];
        for (int i = 0; i < 3; i++) {
            Entry entry = new Entry();
            entry.feedId = 70;
            entry.title = prefix + " " + i;
            entry.url = "https://news.example/" + prefix + i;
            entry.content = "<p>Body of " + prefix + " " + i + "</p>";
            // Each later entry is one second older, so i = 0 is the newest and the ids already
            // follow the pager's newest-first order.
            entry.dateMillis = 1_700_000_000_000L - i * 1000L;
            entry.isUnread = 1;
            // insertEntry returns the new row id as a long, which is narrowed to an int here.
            ids[i] = (int) component.database.entryDao().insertEntry(entry);
        }
        return ids;
    }

    public static Intent pagerIntent(Application app, int position, int entryId) {
        // position is the index within the list, and id 7 together with is_category true names
        // category 7.
        return new Intent(app, EntryDetailsActivity.class).putExtra("position", position).putExtra("id", 7)
                .putExtra("is_category", true).putExtra("entry_id", entryId).putExtra("search_query", "");
    }

    public static EntryPagerFragment pagerOf(EntryDetailsActivity activity) {
        EntryPagerFragment pager = (EntryPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.entry_content_frame);
        // Waits until the pager has an adapter, the sign that its entry ids have loaded.
        waitFor("ids loaded", () -> pager.viewPager.getAdapter() != null);
        return pager;
    }

    public static EntryDetailFragment page(EntryPagerFragment pager, int entryId) {
        // Returns null while no child page for that entry exists yet, so callers wrap it in
        // waitFor.
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof EntryDetailFragment && ((EntryDetailFragment) f).entryId == entryId) {
                return (EntryDetailFragment) f;
            }
        }
        return null;
    }

    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedTabsFragment tabs = (FeedTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The first tab holding a CategoryFragment marks the first-run feed import as done.
        waitFor("first-run feeds imported", () -> tabs.pagerAdapter != null && tabs.pagerAdapter.getItem(0) instanceof CategoryFragment);
        return main;
    }

    /** Taps the list's row at index and returns the screen that starts. */
    public static Intent tapRow(CategoryFragment list, int index) {
        RecyclerView rows = list.recyclerView;
        // Measuring and laying out by hand makes the RecyclerView bind its rows; without this,
        // findViewHolderForAdapterPosition would find no holder.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        rows.findViewHolderForAdapterPosition(index).itemView.performClick();
        // The start is recorded on the Application's shadow, which is where the next started
        // activity is taken from.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EntryDetailsActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void entryTappedInTheListOpensThePagerThatSwipesAndMarksRead() throws Exception {
        // Turns on the interstitial that is shown on leaving the entry screen, which is checked at
        // the end.
        EntryShareFragmentTest.setFlag("show_interstitial_entry_detail_back", true);
        MainActivity main = startMain();
        int[] ids = addEntries(component, "Pager");
        // the category list shows this page's rows; a tap on the second row starts the pager
        CategoryFragment list = CategoryFragment.newInstance(0, 7, true);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, list).commitNow();
        waitFor("rows shown", () -> list.adapter.getItemCount() == 3);
        // Row 1 is ids[1], the middle entry by date.
        Intent opened = tapRow(list, 1);

        EntryDetailsActivity activity = Robolectric.buildActivity(EntryDetailsActivity.class, opened).setup().get();
        // the bottom banner (AdMob, as the shipped remote config picks)
        assertSame(activity.findViewById(R.id.bannerLayoutBottom), ((View) activity.adView.getParent()).getParent());
        EntryPagerFragment pager = pagerOf(activity);
        // The pager holds all three ids, newest first, and opens at the tapped position.
        assertArrayEquals(ids, pager.pagerAdapter.entryIds);
        assertEquals(1, pager.viewPager.getCurrentItem());
        waitFor("page shows its entry", () -> page(pager, ids[1]) != null && page(pager, ids[1]).entry != null);
        assertEquals("Pager 1", page(pager, ids[1]).titleView.getText().toString());
        // The subtitle is the position plus one over the count: 1 + 1 = 2 of 3.
        assertEquals("2/3", activity.toolbar.getSubtitle().toString());
        waitFor("opened entry read", () -> stored(component, ids[1]).isUnread == 0);

        pager.viewPager.setCurrentItem(2);
        waitFor("swiped entry read", () -> stored(component, ids[2]).isUnread == 0);
        assertEquals("3/3", activity.toolbar.getSubtitle().toString());
        // Only pages that became current were marked read, and ids[0] never became current.
        assertEquals(1, stored(component, ids[0]).isUnread);
        // a step past the last page stays on it
        pager.moveEntry(true);
        assertEquals(2, pager.viewPager.getCurrentItem());
        assertEquals(ids[2], pager.entryId);

        // back on the list: the interstitial remote config asks for on that back
        waitFor("interstitial loaded", () -> main.admobInterstitialAd != null);
        activity.finish();
        // receiveResult simulates the return from the entry screen to MainActivity.
        shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
        // A non-zero last-shown time means the interstitial was recorded as shown on that return.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("interstitial_ad_last_shown", 0) > 0);
    }

    @Test
    public void bookmarkedEntryIsListedUnderBookmarksWhosePagerHoldsOnlyBookmarksInUnreadMode() throws Exception {
        // Turns on the bottom banner of the entry screen, which is checked below.
        EntryShareFragmentTest.setFlag("show_max_banner_ad_entry_detail_bottom", true);
        MainActivity main = startMain();
        int[] ids = addEntries(component, "Mark");
        // Unread mode, so the bookmarks pager below is checked against the unread list.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("view_mode", "unread").apply();
        // Opens the oldest entry directly at position 0, without going through a list.
        EntryDetailsActivity activity = Robolectric.buildActivity(EntryDetailsActivity.class, pagerIntent(app, 0, ids[2])).setup().get();
        EntryPagerFragment pager = pagerOf(activity);
        waitFor("page shows its entry", () -> page(pager, ids[2]) != null && page(pager, ids[2]).entry != null);
        // bookmark, unbookmark, bookmark again from the entry menu
        for (int bookmarked : new int[]{1, 0, 1}) {
            shadowOf(activity).clickMenuItem(R.id.menu_bookmark);
            // Each toggle is waited for both on the shown entry and in the stored row.
            waitFor("bookmark " + bookmarked, () -> page(pager, ids[2]).entry.isBookmarked == bookmarked
                    && stored(component, ids[2]).isBookmarked == bookmarked);
        }
        // the MAX banner, attached once loaded
        assertSame(activity.bannerLayout, activity.maxAdView.getParent());
        activity.finish();

        // the drawer's bookmarks list shows it; its pager pages over the bookmarks, not the unread list
        main.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.nav_bookmarks));
        // Idling runs the fragment transaction that the navigation started.
        shadowOf(Looper.getMainLooper()).idle();
        FeedTabsFragment tabs = (FeedTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        waitFor("bookmarks pages", () -> tabs.pagerAdapter != null && tabs.pagerAdapter.getItem(0) instanceof CategoryFragment);
        java.util.function.Supplier<CategoryFragment> list = () -> (CategoryFragment) tabs.pagerAdapter.getItem(0);
        // Only ids[2] is bookmarked, so the list has one row.
        waitFor("bookmark listed", () -> list.get().adapter != null && list.get().adapter.getItemCount() == 1);
        EntryDetailsActivity bookmarks = Robolectric.buildActivity(EntryDetailsActivity.class, tapRow(list.get(), 0)).setup().get();
        EntryPagerFragment bookmarksPager = pagerOf(bookmarks);
        // The other two entries were never opened, yet only the bookmark is paged: the pager pages
        // over the bookmarks list it was opened from.
        assertArrayEquals(new int[]{ids[2]}, bookmarksPager.pagerAdapter.entryIds);
        assertEquals("1/1", bookmarks.toolbar.getSubtitle().toString());
    }
}
