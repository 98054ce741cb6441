/*
 * Checks MainActivity through Robolectric: the first start with its background feed import and
 * tabs, the double-back exit timing, and the email section's fallback toast when no mail app
 * resolves. It also covers the exit dialog and the theme picker, which saves a preference and
 * recreates the activity. Two recursive helpers, hasText and find, search a view and its
 * descendants depth-first, so tests can reach widgets inside banner slots and dialog windows
 * without their ids.
 */
package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bahrainjobapp.vacancies.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.fragments.FeedTabsFragment;
import feed.reader.startup.RemoteSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Depth-first: returns true at the first TextView whose text starts with prefix, searches a
     * ViewGroup child by child, and returns false for any other view.
     */
    private static boolean hasText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), prefix)) return true;
            }
        }
        return false;
    }

    /**
     * Returns the view itself when it matches, otherwise the first match in a depth-first search
     * in child order, or null when the subtree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void startShowsNewsTabsToolbarAndBannerSlots() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // first run: the default feed set is imported in the background, then the tabs load
        for (int i = 0; i < 100 && tabs.getTabCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FeedTabsFragment);
        // The first tab must be titled Jobs and be selected, which depends on the order of the
        // default feed set.
        assertEquals("Jobs", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle().toString());
        // Both banner slots must contain a view whose text starts with Ad placeholder.
        assertTrue(hasText(activity.findViewById(R.id.bannerLayoutTop), "Ad placeholder"));
        assertTrue(hasText(activity.findViewById(R.id.bannerLayoutBottom), "Ad placeholder"));
    }

    @Test
    public void doubleBackExitsOnlyWithinTwoSeconds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first press only arms the exit: the activity stays open and shows a toast.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        // 2100 ms of simulated time passes the two-second window, so the flag must clear; a
        // shorter idle would leave it armed and the next press would exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(activity.backPressedOnce);

        // After the reset the pattern repeats: one press arms the exit and a second press within
        // the window finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emailListWithoutAMailAppShowsTheAddress() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // activity matches, which is the condition that sends the email choice to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.showSection(R.id.nav_email);
        AlertDialog emails = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 must be the developer address read from RemoteSettings.
        emails.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mailto:" + RemoteSettings.getDeveloperEmail(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogLeavesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showSection(R.id.nav_exit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedThemeIsSavedAndTheActivityComesBackInIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.showSection(R.id.nav_themes);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("theme_dialog");
        GridView grid = find(dialog.getDialog().getWindow().getDecorView(), GridView.class);

        // Position 1 in the theme grid must be red; performItemClick gets the child view, which
        // exists because the dialog was shown and the looper idled.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("red", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("theme_app", null));
        // Picking a theme recreates the activity, so the old instance is destroyed and
        // controller.get() returns the new one.
        assertTrue(activity.isDestroyed());
        MainActivity recreated = controller.get();
        TypedValue primary = new TypedValue();
        // Resolves colorPrimary in the new instance's theme and compares the raw colour with
        // theme_red, showing that the saved theme was applied on recreation.
        recreated.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(recreated.getColor(R.color.theme_red), primary.data);
    }
}
