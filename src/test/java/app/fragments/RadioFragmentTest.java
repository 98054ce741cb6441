package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.bahrainjobapp.vacancies.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.support.AppUtils;
import feed.reader.app.ui.activities.RadioPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class RadioFragmentTest {

    @Test
    public void playThenStopStation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        RadioPlayerActivity activity = Robolectric.buildActivity(RadioPlayerActivity.class,
                new Intent(app, RadioPlayerActivity.class).putExtra("STATION_ID", 1)).setup().get();
        RadioFragment fragment = (RadioFragment) activity.getSupportFragmentManager().findFragmentById(R.id.radio_content_frame);
        Button play = activity.findViewById(R.id.radio_play_button);
        while (shadowOf(app).getNextStartedService() != null) ;

        play.performClick();
        for (int i = 0; i < 200 && notifications.getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("org.y20k.transistor.action.PLAY", started.getAction());
        assertEquals("https://radio.example.com/gulf-jobs-talk/stream.mp3", started.getStringExtra("STREAM_URI"));
        Notification notification = notifications.getNotification(101);
        assertEquals("Gulf Jobs Talk", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.getLargeIcon());
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(1, opens[opens.length - 1].getIntExtra("STATION_ID", -1));
        assertEquals(activity.getString(R.string.radio_stop), play.getText().toString());

        // a second tap on the playing station stops it
        play.performClick();
        Intent stopped = shadowOf(app).getNextStartedService();
        assertEquals("org.y20k.transistor.action.STOP", stopped.getAction());
        assertEquals(activity.getString(R.string.radio_play), play.getText().toString());
        assertEquals(RadioFragment.NO_VALUE, fragment.playingStationId);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void shareAndAdSlot() {
        Application app = RuntimeEnvironment.getApplication();
        RadioPlayerActivity activity = Robolectric.buildActivity(RadioPlayerActivity.class,
                new Intent(app, RadioPlayerActivity.class).putExtra("STATION_ID", 1)).setup().get();
        RadioFragment fragment = (RadioFragment) activity.getSupportFragmentManager().findFragmentById(R.id.radio_content_frame);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.radioNativeLayoutCenter)).getChildCount());

        activity.findViewById(R.id.radio_share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialogFragment2 dialog = (ShareDialogFragment2) fragment.getChildFragmentManager().findFragmentByTag("share_dialog");
        assertEquals("Listen to Gulf Jobs Talk", dialog.getArguments().getString("shareSubject"));
        assertEquals("vacancies-radio://Gulf Jobs Talk", AppUtils.getShareUri(dialog.getArguments()).toString());
    }
}
