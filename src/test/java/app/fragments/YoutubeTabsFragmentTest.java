package app.fragments;

import static app.youtube.YoutubeStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bahrainjobapp.vacancies.R;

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
        waitFor("the default tabs", () -> ((MyApplication) app).getAppComponent().getTabInfoList().size() == 3);
        activity.showSection(R.id.nav_youtube);
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (YoutubeTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private boolean typeSyncDone() {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("type_update_work").get();
            return !infos.isEmpty() && infos.get(0).getState().isFinished();
        } catch (Exception e) {
            return false;
        }
    }

    /** YouTube opens behind the terms gate; Accept loads one page per synced tab, titled by the API. */
    @Test
    public void acceptingTheTermsLoadsTheSyncedTabs() {
        waitFor("the type sync finishes", this::typeSyncDone);
        waitFor("the terms gate shows", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, fragment.pagerAdapter.getCount());
        assertTrue(fragment.pagerAdapter.getItem(0) instanceof DummyFragment);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the tabs load", () -> fragment.pagerAdapter.getCount() == 3);

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("youtube_terms_and_privacy", false));
        assertEquals("Vacancies News Desk", fragment.pagerAdapter.getPageTitle(0));
        assertEquals("Career Talks Studio", fragment.pagerAdapter.getPageTitle(1));
        assertEquals("Interview Tips", fragment.pagerAdapter.getPageTitle(2));
        FeedsFragment playlist = (FeedsFragment) fragment.pagerAdapter.getItem(2);
        assertEquals(0, playlist.getArguments().getInt("is_channel"));
        assertEquals("PLinterviewTipsSeries001", playlist.getArguments().getString("unique_id"));
    }

    /** A stored player mode that is no number opens the player options at the first mode; a pick is saved. */
    @Test
    public void playerOptionsSurviveABadStoredModeAndSaveThePick() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("youtube_player_mode", "app").commit();
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_player_options));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog.getListView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("youtube_player_mode", null));
    }
}
