package app.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bahrainjobapp.vacancies.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;

import feed.reader.app.MyApplication;
import feed.reader.app.ui.activities.EntryDetailActivity;
import feed.reader.app.ui.activities.EntrySearchActivity;
import feed.reader.app.ui.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchE2ETmp {
    @Test
    public void run() throws Exception {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100 && app.getAppComponent().getCategories().isEmpty(); i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
        System.out.println("E2E categories " + app.getAppComponent().getCategories().size());
        main.showSection(R.id.nav_search);
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("E2E started " + intent);
        EntrySearchActivity search = Robolectric.buildActivity(EntrySearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        EntrySearchFragment f = (EntrySearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        f.searchView.setQuery("hospital", true);
        for (int i = 0; i < 100; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
        for (int i = 0; i < f.recyclerView.getChildCount(); i++) System.out.println("E2E hit " + ((TextView) f.recyclerView.getChildAt(i).findViewById(R.id.titleTextView)).getText() + " | " + ((TextView) f.recyclerView.getChildAt(i).findViewById(R.id.dateTextView)).getText());
        f.recyclerView.getChildAt(0).performClick();
        for (int i = 0; i < 30 && shadowOf(app).peekNextStartedActivity() == null; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        EntryDetailActivity d = Robolectric.buildActivity(EntryDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 30; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
        System.out.println("E2E detail " + ((TextView) d.findViewById(R.id.entry_title)).getText());
    }
}
