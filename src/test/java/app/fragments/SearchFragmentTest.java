/*
 * Tests SearchFragment inside YoutubeSearchActivity under a paused looper. setUp starts
 * YoutubeStandIn, builds the activity and idles the main looper, so the fragment in content_frame
 * is attached before it is read. search submits a query through the fragment's SearchView and
 * blocks until the adapter reaches the expected count with its last row loaded. The tests check
 * that hits match the query words in their titles, that the progress bar hides, and that the
 * latest query is kept. They also check which intent a tapped hit starts under each stored player
 * mode, and that an unbound row ignores a tap.
 */
package app.fragments;

import static app.youtube.YoutubeStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bahrainjobapp.vacancies.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.youtube.YoutubeStandIn;
import feed.reader.app.ui.activities.YoutubeSearchActivity;
import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private YoutubeSearchActivity activity;
    private SearchFragment fragment;

    @Before
    public void setUp() throws Exception {
        YoutubeStandIn.start();
        activity = Robolectric.buildActivity(YoutubeSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void search(String query, int hits) {
        fragment.searchView.setQuery(query, true);
        // The count alone is not enough, because placeholder rows are counted too. The last row
        // must also be non-null. hits must be at least 1, or getItem would read index -1.
        waitFor(hits + " hits for " + query, () -> fragment.adapter.getItemCount() == hits
                && fragment.adapter.differ.getItem(hits - 1) != null);
    }

    /** A query lists the API's videos whose title has its words; the progress bar goes once they are in. */
    @Test
    public void searchFindsVideosByTitle() {
        search("nursing", 5);
        for (int i = 0; i < 5; i++) {
            assertTrue(fragment.adapter.differ.getItem(i).title.toLowerCase().contains("nursing"));
        }
        // The progress bar is polled after the hits arrive, since hiding it can trail the list
        // update.
        waitFor("the progress bar hides", () -> fragment.progressView.getVisibility() == View.GONE);

        search("salaries explained", 11);
        // A second search replaces the first, and query holds only the latest submitted text.
        assertEquals("salaries explained", fragment.query);
    }

    /** Tapping a hit plays it by the saved player mode: YouTube app (or its page), browser, chooser. */
    @Test
    public void aTapPlaysTheVideoByPlayerMode() {
        search("banking salaries", 1);
        VideoItem hit = fragment.adapter.differ.getItem(0);
        RecyclerView list = fragment.getView().findViewById(R.id.video_list);
        // Robolectric does not lay out views by itself. Without this measure and layout no holder
        // is bound, and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);

        // Modes 0 and 1 both expect the full watch URL. Mode 2's entry stays null until the
        // chooser is unwrapped, and then it expects the short youtu.be form.
        String[] expected = {"https://www.youtube.com/watch?v=" + hit.id, "https://www.youtube.com/watch?v=" + hit.id, null};
        for (int mode = 0; mode < 3; mode++) {
            // commit writes synchronously, so the click right after it reads the new mode.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("youtube_player_mode", String.valueOf(mode)).commit();
            holder.itemView.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (mode == 2) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                // The chooser wraps the real VIEW intent in EXTRA_INTENT. Unwrapping it lets mode
                // 2 pass the same action and data checks as the other modes.
                started = started.getParcelableExtra(Intent.EXTRA_INTENT);
                expected[2] = "https://youtu.be/" + hit.id;
            }
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(expected[mode], started.getDataString());
        }
        // a row that has left the list (it has no position) ignores a tap
        fragment.adapter.onCreateViewHolder(list, 0).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
