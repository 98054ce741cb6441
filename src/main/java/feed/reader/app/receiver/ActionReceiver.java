/*
 * Handles notification action broadcasts: for the CTA action it dismisses the notification with
 * the given id and opens launchURL in whatever app handles that link. Any exception is printed and
 * swallowed, so a bad intent cannot crash the receiver.
 */
package feed.reader.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.safedk.android.utils.Logger;

import notification.NotificationHelper;

public class ActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && intent.getExtras() != null) {
                if ("feed.reader.app.service.CTA".equals(intent.getAction())) {
                    String launchURL = intent.getStringExtra("launchURL");
                    // A missing id extra defaults to 0.
                    int notificationId = intent.getIntExtra("notificationId", 0);

                    // Cancelled first, so a missing launchURL (Uri.parse throws) or a URL no app
                    // opens still dismisses the notification.
                    (new NotificationHelper(context)).cancelNotification(notificationId);
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchURL));
                    // A receiver's context has no activity task, so starting an activity from it
                    // needs NEW_TASK.
                    urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityLogged(context, urlIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the call, then starts the activity unless the intent is null.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        context.startActivity(intent);
    }
}
