/*
 * Checks that pull-to-refresh in FeedsFragment replaces the videos stored for a tab with the API's
 * first page. One video for type 7 is written to the database before the fragment exists, so the
 * first load can only come from storage. The test waits until that single row shows, then calls
 * onRefresh by hand. It then waits until the list holds 20 rows, with the API's video first and
 * the refresh spinner off. setUp provides the app component whose database is seeded, and
 * YoutubeStandIn.start runs before anything is built.
 */
package app.fragments;

import static app.youtube.YoutubeStandIn.offMain;
import static app.youtube.YoutubeStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

import app.data.AppComponent;
import app.youtube.YoutubeStandIn;
import feed.reader.app.MyApplication;
import model.StableVideoItem;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedsFragmentTest {
    private AppComponent component;
    private FeedsFragment fragment;

    @Before
    public void setUp() throws Exception {
        YoutubeStandIn.start();
        // The component comes from the running application, so the database written here is the
        // same one the fragment reads.
        component = ((MyApplication) RuntimeEnvironment.getApplication()).getAppComponent();
    }

    /** Shows one tab's list (type 7, the stand-in's news channel with 46 videos) in an activity. */
    private void showTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new FeedsFragment();
        Bundle args = new Bundle();
        args.putInt("type_id", 7);
        args.putString("unique_id", "UCvacanciesNewsDesk0001");
        args.putInt("is_channel", 1);
        fragment.setArguments(args);
        // commitNow attaches the fragment at once. Under the paused looper, the tasks it posts
        // still wait until the following idle runs them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's size once its last row is loaded (reading it pages on), else -1. */
    private int loaded() {
        int n = fragment.adapter.getItemCount();
        // A zero count returns -1 before getItem is called, which would otherwise read index -1. A
        // null last item means that row is not loaded yet. For example, 20 rows whose last is
        // still null give -1.
        return n > 0 && fragment.adapter.differ.getItem(n - 1) != null ? n : -1;
    }

    /** Pull to refresh replaces what was stored for the tab (the removed video goes) with the API's first page. */
    @Test
    public void refreshReplacesTheStoredVideos() {
        StableVideoItem stale = new StableVideoItem();
        stale.typeId = 7;
        stale.videoId = "gone0000000";
        stale.title = "A video the channel removed";
        stale.dateMillis = System.currentTimeMillis();
        // offMain hands back the block's result, so the insert has finished before showTab builds
        // the fragment that reads it.
        offMain(() -> {
            component.database.videoItemDao().insertAll(Collections.singletonList(stale));
            return null;
        });
        showTab();
        // Exactly one row proves the list came from storage alone, before any network page.
        waitFor("the stored video shows", () -> loaded() == 1);

        // The spinner is switched on as a swipe gesture would, so the later false check shows that
        // onRefresh turns it off.
        fragment.swipeRefresh.setRefreshing(true);
        fragment.onRefresh();
        // Waiting for exactly 20, not 21, shows the stale row was dropped rather than kept beside
        // the new page.
        waitFor("the refreshed first page", () -> loaded() == 20);
        assertEquals("Banking jobs this week", fragment.adapter.differ.getItem(0).title);
        assertEquals(false, fragment.swipeRefresh.isRefreshing());
    }
}
