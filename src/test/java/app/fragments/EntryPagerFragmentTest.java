package app.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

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
import feed.reader.app.MyApplication;
import feed.reader.app.ui.activities.EntryDetailsActivity;
import feed.reader.app.ui.activities.MainActivity;
import model.Entry;
import model.FeedSource;

@RunWith(RobolectricTestRunner.class)
public class EntryPagerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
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
        java.lang.reflect.Field instance = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Three unread entries in category 7, newest first: ids[0] is the newest. */
    public static int[] addEntries(AppComponent component, String prefix) {
        FeedSource feed = new FeedSource();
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
            entry.dateMillis = 1_700_000_000_000L - i * 1000L;
            entry.isUnread = 1;
            ids[i] = (int) component.database.entryDao().insertEntry(entry);
        }
        return ids;
    }

    public static Intent pagerIntent(Application app, int position, int entryId) {
        return new Intent(app, EntryDetailsActivity.class).putExtra("position", position).putExtra("id", 7)
                .putExtra("is_category", true).putExtra("entry_id", entryId).putExtra("search_query", "");
    }

    public static EntryPagerFragment pagerOf(EntryDetailsActivity activity) {
        EntryPagerFragment pager = (EntryPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.entry_content_frame);
        waitFor("ids loaded", () -> pager.viewPager.getAdapter() != null);
        return pager;
    }

    public static EntryDetailFragment page(EntryPagerFragment pager, int entryId) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof EntryDetailFragment && ((EntryDetailFragment) f).entryId == entryId) {
                return (EntryDetailFragment) f;
            }
        }
        return null;
    }

    @Test
    public void entryTappedInTheListOpensThePagerThatSwipesAndMarksRead() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedTabsFragment tabs = (FeedTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        waitFor("first-run feeds imported", () -> tabs.pagerAdapter != null && tabs.pagerAdapter.getCount() > 0);
        int[] ids = addEntries(component, "Pager");
        // the category list shows this page's rows; a tap on the second row starts the pager
        CategoryFragment list = CategoryFragment.newInstance(0, 7, true);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, list).commitNow();
        waitFor("rows shown", () -> list.adapter.getItemCount() == 3);
        RecyclerView rows = list.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EntryDetailsActivity.class.getName(), opened.getComponent().getClassName());

        EntryDetailsActivity activity = Robolectric.buildActivity(EntryDetailsActivity.class, opened).setup().get();
        EntryPagerFragment pager = pagerOf(activity);
        assertArrayEquals(ids, pager.pagerAdapter.entryIds);
        assertEquals(1, pager.viewPager.getCurrentItem());
        waitFor("page shows its entry", () -> page(pager, ids[1]) != null && page(pager, ids[1]).entry != null);
        assertEquals("Pager 1", page(pager, ids[1]).titleView.getText().toString());
        assertEquals("2/3", activity.toolbar.getSubtitle().toString());
        waitFor("opened entry read", () -> component.database.entryDao().getEntryById(ids[1]).isUnread == 0);

        pager.viewPager.setCurrentItem(2);
        waitFor("swiped entry read", () -> component.database.entryDao().getEntryById(ids[2]).isUnread == 0);
        assertEquals("3/3", activity.toolbar.getSubtitle().toString());
        assertEquals(1, component.database.entryDao().getEntryById(ids[0]).isUnread);
        // a step past the last page stays on it
        pager.moveEntry(true);
        assertEquals(2, pager.viewPager.getCurrentItem());
        assertEquals(ids[2], pager.entryId);
    }

    @Test
    public void bookmarkedEntryIsInTheBookmarksPagerInUnreadMode() {
        int[] ids = addEntries(component, "Mark");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("view_mode", "unread").apply();
        EntryDetailsActivity activity = Robolectric.buildActivity(EntryDetailsActivity.class, pagerIntent(app, 0, ids[2])).setup().get();
        EntryPagerFragment pager = pagerOf(activity);
        waitFor("page shows its entry", () -> page(pager, ids[2]) != null && page(pager, ids[2]).entry != null);
        shadowOf(activity).clickMenuItem(R.id.menu_bookmark);
        waitFor("bookmarked", () -> component.database.entryDao().getEntryById(ids[2]).isBookmarked == 1);
        activity.finish();

        // the bookmarks tab (position 2) pages over the bookmarks, not the unread list
        EntryDetailsActivity bookmarks = Robolectric.buildActivity(EntryDetailsActivity.class, pagerIntent(app, 2, ids[2])).setup().get();
        EntryPagerFragment bookmarksPager = pagerOf(bookmarks);
        assertArrayEquals(new int[]{ids[2]}, bookmarksPager.pagerAdapter.entryIds);
        assertEquals("1/1", bookmarks.toolbar.getSubtitle().toString());
    }
}
