/*
 * Tests the radio screen end to end. The first test goes from MainActivity's drawer item to
 * RadioPlayerActivity and presses play. It then checks the started service intent, the
 * notification posted with id 101, the volume-up button, and that the notification's content
 * intent reopens a screen where a tap stops playback and clears the playing station. The second
 * test opens station 1 directly. It checks that a native ad which fails to load hides its slot,
 * and what the share dialog carries. The first test borrows EntryPagerFragmentTest's setUp and
 * waitFor instead of having its own.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bahrainjobapp.vacancies.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNotificationManager;

import app.support.AdManager;
import app.support.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.RadioPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class RadioFragmentTest {

    @Test
    public void drawerOpensTheRadioThatPlaysAndItsNotificationReopensItToStop() throws Exception {
        // A throwaway EntryPagerFragmentTest is used only to run its setUp, so this test starts
        // from that same prepared environment.
        new EntryPagerFragmentTest().setUp();
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_radio));
        // The drawer item does not build the radio screen itself. It starts an activity that
        // Robolectric records, and that intent is replayed here to build the screen.
        Intent drawer = shadowOf(app).getNextStartedActivity();
        RadioPlayerActivity activity = Robolectric.buildActivity(RadioPlayerActivity.class, drawer).setup().get();
        // After the button is found, the loop below drains every service start queued while the
        // screen came up. The getNextStartedService after the click then returns the play intent
        // and nothing older.
        Button play = activity.findViewById(R.id.radio_play_button);
        while (shadowOf(app).getNextStartedService() != null) ;

        play.performClick();
        // The notification is polled for rather than asserted right after the click, since it may
        // be posted later than the click returns.
        EntryPagerFragmentTest.waitFor("playing notification", () -> notifications.getNotification(101) != null);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("org.y20k.transistor.action.PLAY", started.getAction());
        // The service gets the station's stream address as the STREAM_URI extra.
        assertEquals("https://radio.example.com/bahrain-fm/stream.mp3", started.getStringExtra("STREAM_URI"));
        Notification notification = notifications.getNotification(101);
        assertEquals("Bahrain Radio FM", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.getLargeIcon());
        // While playing, the same button carries the stop label.
        assertEquals(activity.getString(R.string.radio_stop), play.getText().toString());

        // volume up on the radio screen
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5 makes a single press of volume up land on exactly 6, one step on the
        // music stream.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity.findViewById(R.id.radio_volume_up).performClick();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // the notification opens the playing station's screen, where a tap stops it
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        // A content intent can save several intents. The last one is the radio screen itself, so
        // it is used to build a second activity.
        RadioPlayerActivity reopened = Robolectric.buildActivity(RadioPlayerActivity.class, opens[opens.length - 1]).setup().get();
        RadioFragment fragment = (RadioFragment) reopened.getSupportFragmentManager().findFragmentById(R.id.radio_content_frame);
        Button stop = reopened.findViewById(R.id.radio_play_button);
        // The reopened screen shows the stop label before any press, so it already treats its
        // station as playing.
        assertEquals(reopened.getString(R.string.radio_stop), stop.getText().toString());
        stop.performClick();
        Intent stopped = shadowOf(app).getNextStartedService();
        assertEquals("org.y20k.transistor.action.STOP", stopped.getAction());
        assertEquals(reopened.getString(R.string.radio_play), stop.getText().toString());
        // After stopping, playingStationId falls back to NO_VALUE. The null check below shows the
        // stop tap started only the one STOP intent.
        assertEquals(RadioFragment.NO_VALUE, fragment.playingStationId);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void shareAndAdSlot() {
        Application app = RuntimeEnvironment.getApplication();
        // The STATION_ID extra opens station 1 directly, without going through the drawer.
        RadioPlayerActivity activity = Robolectric.buildActivity(RadioPlayerActivity.class,
                new Intent(app, RadioPlayerActivity.class).putExtra("STATION_ID", 1)).setup().get();
        RadioFragment fragment = (RadioFragment) activity.getSupportFragmentManager().findFragmentById(R.id.radio_content_frame);
        // Before any ad is loaded, the center native slot already holds one child.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.radioNativeLayoutCenter)).getChildCount());
        // an ad that fails to load (no fill) leaves its slot hidden and lets the screen sleep
        AdView unfilled = new AdView(activity) {
            AdListener listener;

            @Override
            public void setAdListener(AdListener adListener) {
                listener = adListener;
            }

            @Override
            public void loadAd(AdRequest request) {
                listener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
            }
        };
        // The ad view starts with no parent, so loadNativeAd must place it in a container under
        // the given root. The checks read that container, which the failure callback hid and
        // released from keeping the screen on.
        AdManager.loadNativeAd(activity, fragment.requireView(), unfilled);
        assertEquals(View.GONE, ((View) unfilled.getParent()).getVisibility());
        assertFalse(((View) unfilled.getParent()).getKeepScreenOn());

        activity.findViewById(R.id.radio_share_button).performClick();
        // Idling runs the fragment transaction that shows the share dialog, which the click only
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        ContentShareDialogFragment dialog = (ContentShareDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("share_dialog");
        assertEquals("Listen to Gulf Jobs Talk", dialog.getArguments().getString("shareSubject"));
        // The share URI is rebuilt from the dialog's arguments using the app's own scheme and the
        // station name.
        assertEquals("vacancies-radio://Gulf Jobs Talk", AppUtils.getShareUri(dialog.getArguments()).toString());
    }
}
