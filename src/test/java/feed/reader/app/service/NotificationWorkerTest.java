/*
 * Drives two notification paths under Robolectric and checks what reaches the shadow
 * NotificationManager. The first test installs a fresh WorkManager for the test application and
 * enqueues NotificationWorker with title, text, link and image input. It polls until a
 * notification appears, then fires the notification's first action and checks that a VIEW intent
 * for the link starts and the notification is gone. The second test builds
 * MyOSNotificationExtender as a service from a push intent, then checks the posted notification
 * and the state left after a further h call.
 */
package feed.reader.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.fragments.EntryPagerFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class NotificationWorkerTest {
    /**
     * The link is also the notification key: the test looks the notification up under
     * LINK.hashCode(), so changing this string changes the id the test expects.
     */
    private static final String LINK = "https://news.example.com/posts/accountant-wanted";

    @Test
    public void workerPostsNotificationWhoseActionOpensLinkAndCancelsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Data data = new Data.Builder()
                .putString("title", "Accountant wanted")
                .putString("text", "A new vacancy in Manama")
                .putString("link", LINK)
                .putString("image", "android.resource://com.bahrainjobapp.vacancies/drawable/radio_station")
                .build();
        // WorkManager as the app starts it, made anew for this test's application
        Configuration configuration = new Configuration.Builder().build();
        // setDelegate replaces the process-wide WorkManager instance, so getInstance on the next
        // line returns this one, bound to the test application and to a task executor built from
        // this configuration.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(NotificationWorker.class).setInputData(data).build());
        // Work runs on background executors, so the test polls through the shared waitFor helper
        // until at least one notification is posted; asserting right after enqueue would race the
        // worker.
        EntryPagerFragmentTest.waitFor("notification", () -> !notifications.getAllNotifications().isEmpty());

        assertEquals(1, notifications.getAllNotifications().size());
        Notification notification = notifications.getNotification(LINK.hashCode());
        assertEquals("Accountant wanted", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new vacancy in Manama", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Only checks that some large icon was set, not which image it shows.
        assertNotNull(notification.getLargeIcon());

        // Sends the first action's PendingIntent directly; idle() then runs whatever the send
        // queued on the main looper before the started activity and the cancellation are checked.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(LINK, opened.getDataString());
        // An empty list shows that the same action both opened the link and cancelled the
        // notification it came from.
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void pushIsShownAndShowingItAgainKeepsTheFirstResult() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Intent push = new Intent("com.onesignal.NotificationExtender")
                .putExtra("title", "New vacancies")
                .putExtra("alert", "Twelve new posts today")
                .putExtra("androidNotificationId", 7);
        // create followed by startCommand(0, 1), with flags 0 and start id 1, runs the service's
        // start path once, and the notification is already posted when it returns, so unlike the
        // worker test no polling is needed.
        MyOSNotificationExtender extender = Robolectric.buildService(MyOSNotificationExtender.class, push).create().startCommand(0, 1).get();

        // The androidNotificationId extra 7 in the push is the id the notification is looked up
        // under.
        assertEquals("New vacancies", notifications.getNotification(7).extras.getString(Notification.EXTRA_TITLE));
        // a second display of the same push keeps its first result
        extender.h();
        // After the extra h call, field j.a must still equal the push id 7 and the manager must
        // still hold exactly one notification.
        assertEquals(7, extender.j.a);
        assertEquals(1, notifications.getAllNotifications().size());
    }
}
