/*
 * Exercises EntryDetailActivity and EntryDetailsActivity against entries written to the real app
 * database through EntryPagerFragmentTest helpers. Each test resets shared state, adds fresh
 * entries and starts an activity with an entry id. It then waits for the detail fragment to bind
 * its entry before checking font size changes, the bottom banner slot or the related-posts pager.
 * Font size travels through the entry_detail_font_size preference: a new value must lead to a new
 * fragment or page drawn at the new size.
 */
package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bahrainjobapp.vacancies.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.data.AppComponent;
import app.fragments.EntryDetailFragment;
import app.fragments.EntryPagerFragment;
import app.fragments.EntryPagerFragmentTest;
import app.fragments.EntryShareFragmentTest;
import feed.reader.app.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class EntryDetailActivityTest {
    /**
     * Fields are initialised per test instance, so each test uses the application Robolectric
     * created for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppComponent component = ((MyApplication) app).getAppComponent();

    @org.junit.Before
    public void freshViewModelFactory() throws Exception {
        new EntryPagerFragmentTest().setUp();
    }

    /**
     * Finds the fragment in entry_content_frame and blocks until its entry field is loaded; the
     * fragment must already exist, since a null lookup would throw inside the wait condition.
     */
    private static EntryDetailFragment shownEntry(EntryDetailActivity activity) {
        EntryDetailFragment fragment = (EntryDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.entry_content_frame);
        EntryPagerFragmentTest.waitFor("entry shown", () -> fragment.entry != null);
        return fragment;
    }

    private static float textSp(EntryDetailFragment fragment) {
        // Converts pixels back to sp by dividing by scaledDensity, so 24 px at a scaledDensity of
        // 1.5 gives 16 sp and the assertions do not depend on the device's density.
        return fragment.contentView.getTextSize() / fragment.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Every single-layout intent carries id 7 alongside the entry id; the related-post test
     * expects that 7 to be passed on to the next activity.
     */
    private Intent single(int entryId) {
        return new Intent(app, EntryDetailActivity.class).putExtra("id", 7).putExtra("entry_id", entryId)
                .putExtra("is_single_layout", true);
    }

    @Test
    public void fontSizePickRedrawsTheOpenEntry() {
        int[] ids = EntryPagerFragmentTest.addEntries(component, "Font");
        ActivityController<EntryDetailActivity> controller = Robolectric.buildActivity(EntryDetailActivity.class, single(ids[0])).setup();
        EntryDetailFragment before = shownEntry(controller.get());
        // 16 sp is the size before any font size preference is written.
        assertEquals(16f, textSp(before), 0.01f);
        assertEquals("Body of Font 0", before.contentView.getText().toString().trim());
        // Opening the entry marks it read in storage; the wait confirms isUnread reaches 0 before
        // the menu is used.
        EntryPagerFragmentTest.waitFor("marked read", () -> EntryPagerFragmentTest.stored(component, ids[0]).isUnread == 0);

        shadowOf(controller.get()).clickMenuItem(R.id.menu_font_size);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list row at position 4 must store the string "4", and the final assertion expects it
        // to render at 24 sp.
        dialog.getListView().performItemClick(null, 4, 4);
        assertEquals("4", PreferenceManager.getDefaultSharedPreferences(app).getString("entry_detail_font_size", null));
        // Compares by identity, so the wait ends only once a new fragment object fills the frame,
        // not when the old one is redrawn in place.
        EntryPagerFragmentTest.waitFor("recreated", () -> controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.entry_content_frame) != before);
        assertEquals(24f, textSp(shownEntry(controller.get())), 0.01f);
    }

    @Test
    public void fontSizePickRedrawsThePagerPages() {
        int[] ids = EntryPagerFragmentTest.addEntries(component, "Size");
        EntryDetailsActivity activity = Robolectric.buildActivity(EntryDetailsActivity.class,
                EntryPagerFragmentTest.pagerIntent(app, 0, ids[0])).setup().get();
        EntryPagerFragment pager = EntryPagerFragmentTest.pagerOf(activity);
        EntryPagerFragmentTest.waitFor("page shown", () -> EntryPagerFragmentTest.page(pager, ids[0]) != null);
        EntryDetailFragment old = EntryPagerFragmentTest.page(pager, ids[0]);
        // commit() writes synchronously, and the pager must react to the preference change alone,
        // with no menu or dialog involved.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("entry_detail_font_size", "0").commit();
        // Both conditions are needed: page() may return null, and getting the old object back
        // means no rebuild has happened yet.
        EntryPagerFragmentTest.waitFor("page rebuilt", () -> EntryPagerFragmentTest.page(pager, ids[0]) != null
                && EntryPagerFragmentTest.page(pager, ids[0]) != old);
        // Preference value "0" must render at 12 sp.
        assertEquals(12f, textSp(EntryPagerFragmentTest.page(pager, ids[0])), 0.01f);
    }

    /** The MAX banner under an entry: a refresh loads it again, and it stays the slot's one view. */
    @Test
    public void refreshedBottomBannerKeepsItsSlot() throws Exception {
        // The flag is on only while the activity is built and is switched off before the
        // assertions, so the banner must already have been added during creation.
        EntryShareFragmentTest.setFlag("show_max_banner_ad_entry_detail_bottom", true);
        int[] ids = EntryPagerFragmentTest.addEntries(component, "Ad");
        EntryDetailActivity activity = Robolectric.buildActivity(EntryDetailActivity.class, single(ids[0])).setup().get();
        EntryShareFragmentTest.setFlag("show_max_banner_ad_entry_detail_bottom", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.bottomAdLayout.getChildCount());
        activity.maxAdView.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Identity check against maxAdView: a reload that put a different view into the slot would
        // fail here.
        assertEquals(activity.maxAdView, activity.bottomAdLayout.getChildAt(0));
    }

    @Test
    public void relatedPostTapOpensThatEntry() {
        int[] ids = EntryPagerFragmentTest.addEntries(component, "Rel");
        EntryDetailActivity activity = Robolectric.buildActivity(EntryDetailActivity.class, single(ids[0])).setup().get();
        EntryDetailFragment fragment = shownEntry(activity);
        ViewPager related = fragment.relatedPager;
        EntryPagerFragmentTest.waitFor("related posts", () -> related.getAdapter() != null);
        // Two related pages are expected for the entries added above, and the pager must be
        // visible once its adapter is set.
        assertEquals(2, related.getAdapter().getCount());
        assertEquals(View.VISIBLE, related.getVisibility());
        // ViewPager creates page views only during measure and layout, which do not run on their
        // own here, so without this getChildAt(0) would be null.
        related.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        related.layout(0, 0, 480, 240);
        related.getChildAt(0).findViewById(R.id.viewRoot).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntryDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping the first related page opens ids[1], carries the id extra 7 through, and
        // finishes the current activity.
        assertEquals(ids[1], opened.getIntExtra("entry_id", -1));
        assertEquals(7, opened.getIntExtra("id", -1));
        assertTrue(activity.isFinishing());
    }
}
