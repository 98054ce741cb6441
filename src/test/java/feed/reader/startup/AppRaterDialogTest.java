/*
 * Checks when the rating prompt appears at MainActivity start and what its buttons store. Each
 * test seeds the launch count at 6 and the first-launch time some days back in default
 * SharedPreferences. It then starts MainActivity as the seventh launch and reads the dialog and
 * the stored keys.
 */
package feed.reader.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import feed.reader.app.ui.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppRaterDialogTest {
    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000; the L makes the product, and every
     * later multiplication by DAY, a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Starts the main screen after six earlier launches, the first of them daysAgo days ago. */
    private MainActivity launchSeventhTime(long daysAgo) {
        // commit() writes synchronously, so the activity built next reads these values.
        prefs.edit().putLong("app_rater_launch_count", 6)
                .putLong("app_rater_date_first_launch", System.currentTimeMillis() - daysAgo * DAY).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void seventhLaunchAfterThreeDaysAsksAndRateOpensTheStore() {
        // Four days back is past the three-day limit, so on the seventh launch the dialog must
        // show.
        MainActivity activity = launchSeventhTime(4);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());
        // Rating stores is_disable_app_rater as true and dismisses the dialog.
        assertTrue(prefs.getBoolean("is_disable_app_rater", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notNowRestartsTheCount() {
        launchSeventhTime(4);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Not now resets both the launch count and the first-launch time to 0 instead of disabling
        // the prompt.
        assertEquals(0, prefs.getLong("app_rater_launch_count", -1));
        assertEquals(0, prefs.getLong("app_rater_date_first_launch", -1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void seventhLaunchWithinThreeDaysDoesNotAsk() {
        // Two days is inside the limit, so no dialog shows, yet the launch still counts and takes
        // the count from 6 to 7.
        launchSeventhTime(2);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(7, prefs.getLong("app_rater_launch_count", 0));
    }
}
