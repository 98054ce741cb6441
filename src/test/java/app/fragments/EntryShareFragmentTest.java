/*
 * Robolectric tests of the share flows: the share buttons under an entry, the share sheet with its
 * grid of ShareTarget items, a video's long-press share and the drawer's share-the-app dialog.
 * Each test clicks a button or grid item and reads the next started intent from the activity's
 * shadow to check its action, package and text. setFlag writes a remote-config value into
 * RemoteConfig's active map after the app's own fetch, and gridOf finds the grid inside a dialog's
 * view tree. Tests that need stored feeds or entries first run EntryPagerFragmentTest.setUp, since
 * this class has no setup of its own.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.bahrainjobapp.vacancies.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import app.share.ShareTarget;
import app.youtube.YoutubeStandIn;
import f6.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class EntryShareFragmentTest {
    /**
     * Initialised with each test instance, so every test uses the application Robolectric made for
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;

    /** A fetched remote-config value for this test's application. */
    @SuppressWarnings("unchecked")
    public static void setFlag(String key, boolean on) throws Exception {
        // after the app's own fetch (on the config executor), so it does not replace the value
        java.util.concurrent.CountDownLatch fetched = new java.util.concurrent.CountDownLatch(1);
        // The countDown is queued behind the tasks already on the config executor. The await has
        // no timeout, so this blocks until the executor reaches it.
        RemoteConfig.getInstance().executor.execute(fetched::countDown);
        fetched.await();
        // active is private and read by reflection. The flag is stored as the string "true" or
        // "false".
        Field active = RemoteConfig.class.getDeclaredField("active");
        active.setAccessible(true);
        ((Map<String, String>) active.get(RemoteConfig.getInstance())).put(key, String.valueOf(on));
    }

    /**
     * Hosts the share buttons in a bare FragmentActivity and keeps that activity in the field, so
     * tests read started intents from its shadow. The title holds an HTML entity that the tests
     * expect to appear as "&" in the shared text.
     */
    private EntryShareFragment shareButtons() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EntryShareFragment fragment = EntryShareFragment.newInstance("Nurses &amp; doctors", "https://news.example/a", "Ten posts", "");
        // commitNow makes requireView usable as soon as this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Registers an activity that handles ACTION_SEND for text/plain in the shadow package manager,
     * so a send aimed at that package resolves. addActivityIfNotPresent keeps repeated calls from
     * adding it twice.
     */
    private static void installWhatsApp() {
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
    }

    @Test
    public void whatsAppButtonUnderAnOpenEntrySendsItToWhatsApp() throws Exception {
        // Reuses that test's setUp to prepare the app's data before entries are added.
        new EntryPagerFragmentTest().setUp();
        installWhatsApp();
        // addEntries returns the new entry ids; the expected text below is the first entry's title
        // and link.
        int[] ids = EntryPagerFragmentTest.addEntries(((feed.reader.app.MyApplication) app).getAppComponent(), "Nurse");
        activity = Robolectric.buildActivity(feed.reader.app.ui.activities.EntryDetailActivity.class,
                new Intent(app, feed.reader.app.ui.activities.EntryDetailActivity.class).putExtra("id", 7).putExtra("entry_id", ids[0])).setup().get();
        // Polled because the detail screen builds its share buttons after its entry loads.
        EntryPagerFragmentTest.waitFor("share buttons", () -> activity.findViewById(R.id.share_whatsapp) != null);
        activity.findViewById(R.id.share_whatsapp).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The title and link are joined by a newline.
        assertEquals("Nurse 0\nhttps://news.example/Nurse0", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withDeepLinksTheShortLinkIsSharedAndAMissingAppFallsBackToTheChooser() throws Exception {
        // With deep links on, the shared text carries the short link instead of the article URL.
        setFlag("is_use_in_app_deep_link", true);
        EntryShareFragment fragment = shareButtons();
        fragment.requireView().findViewById(R.id.share_whatsapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // WhatsApp is not installed: the "other target" path opens the system chooser
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
        String text = ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The expected short link is rebuilt as the hex of the deep-link string's hashCode. Java
        // fixes String.hashCode, so the value is the same on every run.
        String expected = "https://vacancies.page.link/" + Integer.toHexString("vacancies://https://news.example/a".hashCode());
        // The title's &amp; appears as & in the shared text.
        assertEquals("Nurses & doctors\n" + expected, text);
    }

    /**
     * Walks the dialog's view tree breadth-first from the decor view and returns the first
     * GridView it meets, or fails the test if there is none.
     */
    static GridView gridOf(android.app.Dialog dialog) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof GridView) {
                return (GridView) view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no grid");
    }

    @Test
    public void shareSheetNamesATargetOnLongPressAndSharesItsShortLink() throws Exception {
        setFlag("is_use_in_app_deep_link", true);
        EntryShareFragment fragment = shareButtons();
        fragment.requireView().findViewById(R.id.share_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ContentShareDialogFragment sheet = (ContentShareDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("share_dialog");
        // The dialog title is "Share: " followed by the decoded title.
        assertEquals("Share: Nurses & doctors", ((android.widget.TextView) sheet.getDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        GridView grid = gridOf(sheet.getDialog());
        // One cell for each ShareTarget constant, so a cell's position equals its constant's
        // ordinal.
        assertEquals(ShareTarget.values().length, grid.getAdapter().getCount());

        int facebook = ShareTarget.FACEBOOK.ordinal();
        // consumed, so lifting the finger does not also share
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, facebook, facebook));
        assertEquals("Facebook", ShadowToast.getTextOfLatestToast());
        // Position and id are both given as the ordinal.
        grid.performItemClick(null, facebook, facebook);
        shadowOf(Looper.getMainLooper()).idle();
        // no Facebook app here: its web share page opens with the short link
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        String shortLink = "https://vacancies.page.link/" + Integer.toHexString("vacancies://https://news.example/a".hashCode());
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + android.net.Uri.encode(shortLink), sent.getDataString());
        // Sharing also closes the sheet.
        assertTrue(!sheet.isAdded());
    }

    @Test
    public void longPressedVideoSharesItsYoutubeLink() throws Exception {
        // Started before the list is created so the video load has something to read.
        YoutubeStandIn.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedsFragment videos = new FeedsFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("type_id", 7);
        args.putString("unique_id", "UCvacanciesNewsDesk0001");
        args.putInt("is_channel", 1);
        videos.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commitNow();
        // Waits until the differ holds a real first item and not only a count.
        YoutubeStandIn.waitFor("videos listed", () -> videos.adapter.getItemCount() > 0 && videos.adapter.differ.getItem(0) != null);
        // Measured and laid out by hand so a view holder exists for position 0.
        videos.recyclerView.measure(0, 0);
        videos.recyclerView.layout(0, 0, 480, 2000);
        videos.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        ContentShareDialogFragment sheet = (ContentShareDialogFragment) videos.getChildFragmentManager().findFragmentByTag("share_dialog");
        // This local, named android, hides the android package for the rest of the method, so a
        // fully qualified android name below it would not compile.
        int android = ShareTarget.ANDROID.ordinal();
        gridOf(sheet.getDialog()).performItemClick(null, android, android);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        model.StableVideoItem video = videos.adapter.differ.getItem(0);
        // The chooser wraps a send intent whose text is the video title and a short YouTube link
        // built from the video id.
        assertEquals(video.title + "\nhttps://youtu.be/" + video.videoId,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareTheAppFromTheDrawerThroughTheSystemChooser() throws Exception {
        // Prepares the app's data as that test does, so MainActivity can start.
        new EntryPagerFragmentTest().setUp();
        feed.reader.app.ui.activities.MainActivity main = Robolectric.buildActivity(feed.reader.app.ui.activities.MainActivity.class).setup().get();
        activity = main;
        // Calls the drawer handler directly with a menu item that carries only the id.
        main.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.nav_share_app));
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialogFragment dialog = (ShareDialogFragment) main.getSupportFragmentManager().findFragmentByTag("share_app_dialog");
        int android = ShareTarget.ANDROID.ordinal();
        GridView grid = gridOf(dialog.getDialog());
        // The long press is consumed here too.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, android, android));
        grid.performItemClick(null, android, android);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The app's name followed by the store listing for this package.
        assertEquals(app.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + app.getPackageName(),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
