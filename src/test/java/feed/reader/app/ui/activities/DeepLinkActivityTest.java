/*
 * Checks how DeepLinkActivity routes incoming intents. A radio-scheme URI goes to
 * RadioPlayerActivity with a station id, an intent with no data goes to MainActivity, and a
 * vacancies-scheme URI wrapping an entry URL goes to EntryDetailActivity with that entry's
 * database id. In every case the activity must finish itself after forwarding.
 */
package feed.reader.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.AppComponent;
import app.fragments.EntryPagerFragmentTest;
import feed.reader.app.MyApplication;
import model.Entry;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @Test
    public void radioSchemeLinkOpensThatStation() {
        Application app = RuntimeEnvironment.getApplication();
        // %20 decodes to a space, so the host is a station name with spaces; the test expects it
        // to resolve to station id 1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vacancies-radio://Gulf%20Jobs%20Talk"));
        // Resolving through the package manager checks the manifest intent filter for this scheme,
        // separately from the activity's own routing.
        assertEquals(DeepLinkActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RadioPlayerActivity.class.getName(), opened.getComponent().getClassName());
        // The -1 default makes a missing extra fail the comparison instead of reading as 0.
        assertEquals(1, opened.getIntExtra("STATION_ID", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noLinkOpensMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit intent with no action or data is the fallback case.
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(app, DeepLinkActivity.class)).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appLinkOpensTheStoredEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent component = ((MyApplication) app).getAppComponent();
        Entry entry = new Entry();
        entry.feedId = 1;
        entry.title = "Nurse vacancy";
        entry.url = "https://news.example.com/posts/nurse";
        // The insert goes through the onDisk helper, whose result is the new row id; the activity
        // must pass exactly that id on as entry_id.
        long id = EntryPagerFragmentTest.onDisk(() -> component.database.entryDao().insertEntry(entry));

        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("vacancies://" + entry.url))).setup().get();
        Intent opened = null;
        // The entry lookup finishes asynchronously, so the loop sleeps and drains the main looper
        // up to 100 times at 20 ms, about two seconds, until an activity start appears.
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
        }

        assertEquals(EntryDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The long row id is compared with an int extra, which holds only while ids fit in an int.
        assertEquals(id, opened.getIntExtra("entry_id", -1));
        assertTrue(activity.isFinishing());
    }
}
