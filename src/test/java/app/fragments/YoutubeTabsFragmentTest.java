/*
 * Tests YoutubeTabsFragment, reached through MainActivity's drawer under a paused looper. setUp
 * waits until the default tabs are stored, then picks the YouTube item and idles so the fragment
 * sits in content_frame. The first test waits for the unique "type_update_work" job to reach a
 * final state and for the terms dialog to show. It accepts the terms, then follows the three tabs'
 * titles and arguments, the first tab's paging, a tap that plays a video, and the channel menu
 * actions. The second test checks that the player options dialog copes with a stored mode that is
 * not a number and saves the picked index.
 */
package app.fragments;

import static app.youtube.YoutubeStandIn.offMain;
import static app.youtube.YoutubeStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bahrainjobapp.vacancies.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.youtube.YoutubeStandIn;
import feed.reader.app.MyApplication;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.YoutubeSearchActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YoutubeTabsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private YoutubeTabsFragment fragment;

    @Before
    public void setUp() throws Exception {
        YoutubeStandIn.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the news screen stores the default feed set, YouTube tabs included, on first start
        waitFor("the default tabs", () -> offMain(((MyApplication) app).getAppComponent()::getTabInfoList).size() == 3);
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_youtube, 0);
        // Idling runs the fragment transaction that the drawer action queued, so findFragmentById
        // can see the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (YoutubeTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private boolean typeSyncDone() {
        try {
            // get blocks until WorkManager answers. Any exception counts as not done, so waitFor
            // simply polls again.
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("type_update_work").get();
            // An empty list means the work is not enqueued yet. isFinished is true for succeeded,
            // failed or cancelled, so the test goes on after any final state.
            return !infos.isEmpty() && infos.get(0).getState().isFinished();
        } catch (Exception e) {
            return false;
        }
    }

    /** The tab's list size once its last row is loaded (reading it pages on), else -1. */
    private static int loaded(FeedsFragment tab) {
        // A tab whose adapter does not exist yet counts as empty and gives -1.
        int n = tab.adapter == null ? 0 : tab.adapter.getItemCount();
        return n > 0 && tab.adapter.differ.getItem(n - 1) != null ? n : -1;
    }

    /**
     * The drawer's YouTube item opens behind the terms gate; Accept shows the synced tabs, titled by
     * the API; the first tab's videos page in and a tap plays one; its menu opens the channel on
     * YouTube, shares it and opens the YouTube search.
     */
    @Test
    public void acceptingTheTermsShowsTheSyncedTabsAndTheirVideos() {
        waitFor("the type sync finishes", this::typeSyncDone);
        waitFor("the terms gate shows", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Until the terms are accepted, the pager holds one DummyFragment in place of the real
        // tabs.
        assertEquals(1, fragment.pagerAdapter.getCount());
        assertTrue(fragment.pagerAdapter.getItem(0) instanceof DummyFragment);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the tabs load", () -> fragment.pagerAdapter.getCount() == 3);

        assertEquals("Vacancies News Desk", fragment.pagerAdapter.getPageTitle(0));
        assertEquals("Career Talks Studio", fragment.pagerAdapter.getPageTitle(1));
        assertEquals("Interview Tips", fragment.pagerAdapter.getPageTitle(2));
        assertEquals(3, fragment.tabLayout.getTabCount());
        // The third tab is a playlist: is_channel is 0 and unique_id holds the playlist id.
        FeedsFragment playlist = (FeedsFragment) fragment.pagerAdapter.getItem(2);
        assertEquals(0, playlist.getArguments().getInt("is_channel"));
        assertEquals("PLinterviewTipsSeries001", playlist.getArguments().getString("unique_id"));

        FeedsFragment channel = (FeedsFragment) fragment.pagerAdapter.getItem(0);
        waitFor("the first page", () -> loaded(channel) == 20);
        assertEquals("Banking jobs this week", channel.adapter.differ.getItem(0).title);
        // Each wait reads the last row, which pages on, so the counts step 20, 40, then 46. That
        // is two pages of 20 and a last page of 6.
        for (int expected : new int[]{40, 46}) {
            waitFor(expected + " videos", () -> loaded(channel) == expected);
        }
        // Tapping the first row starts a VIEW intent for that row's video.
        channel.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://www.youtube.com/watch?v=WqyfkrFAZd6",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Menu clicks on the activity reach the shown tab, so both the open and share actions use
        // the first tab's channel id and name.
        shadowOf(activity).clickMenuItem(R.id.menu_open_on_youtube);
        assertEquals("https://www.youtube.com/channel/UCvacanciesNewsDesk0001",
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // The share dialog goes into the tab's child fragment manager, not the activity's, and it
        // appears only after the queued transaction runs.
        waitFor("the share sheet", () -> channel.getChildFragmentManager().findFragmentByTag("share_dialog") != null);
        Bundle shared = channel.getChildFragmentManager().findFragmentByTag("share_dialog").getArguments();
        assertEquals("Vacancies News Desk", shared.getString("shareSubject"));
        assertEquals("https://www.youtube.com/channel/UCvacanciesNewsDesk0001", shared.getString("shareLink"));
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(YoutubeSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The player options open at the saved mode; a pick is saved. */
    @Test
    public void playerOptionsSurviveABadStoredModeAndSaveThePick() {
        // "app" is not a number, so the dialog falls back to checking the first choice, position
        // 0.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("youtube_player_mode", "app").commit();
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_player_options));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Picking position 2 stores "2" as a string, the same form the search test writes for the
        // mode.
        shadowOf(dialog.getListView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("youtube_player_mode", null));
    }
}
