/*
 * Posts and cancels new-post notifications on one channel. The constructor creates that channel
 * where notification channels exist; showNotification then reads a worker's Data, wraps the link
 * in a broadcast to ActionReceiver, optionally blocks to fetch a large icon through Glide, and
 * posts under an id derived from the link. cancelNotification removes a notification by id, and
 * both methods lazily create and reuse the same NotificationManagerCompat.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;

import com.bumptech.glide.Glide;

import feed.reader.app.receiver.ActionReceiver;

import app.support.AppUtils;

import com.bahrainjobapp.vacancies.R;

/**
 * Holds the notification managers and creates the channel for new post notifications.
 */
public final class NotificationHelper {
    /**
     * Shared by the channel created here and by every builder, so both must use this same id.
     */
    public static final String NEWS_CHANNEL_ID = "new_posts_channel";

    /**
     * Stays -1 until the first post; afterwards it holds the id of the most recent one, which can
     * be handed to cancelNotification.
     */
    public int lastNotificationId = -1;
    public final Context context;
    public NotificationHelper(Context context) {
        this.context = context;
        // create the channel where notification channels are supported
        if (AppUtils.hasNotificationChannels()) {

            String channelName = context.getString(R.string.notification_channel_radio);
            NotificationChannel channel = new NotificationChannel(NEWS_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // The field has no initializer, so on this path the manager is fetched here before the
            // channel is registered.
            if(systemNotificationManager == null)
                systemNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            systemNotificationManager.createNotificationChannel(channel);
        }
    }
    public NotificationManager systemNotificationManager;
    public String channelTitle;
    public String channelDescription;
    public NotificationManagerCompat compatManager;

    // the radio station the playing notification is for
    public int stationId;
    public String title;
    public String imageUrl;

    /**
     * Posts a new post notification from a worker's data: "title", "text", "link" and "image" (an
     * image URL shown as the large icon). Its action opens the link through ActionReceiver.
     * Must run off the main thread (the image is loaded synchronously).
     */
    public void showNotification(Data data) {
        title = data.getString("title");
        imageUrl = data.getString("image");
        String link = data.getString("link");
        // The link must be present, since a null link throws at hashCode. Equal links give equal
        // ids, so posting the same link again replaces its notification instead of adding one.
        lastNotificationId = link.hashCode();

        Intent ctaIntent = new Intent(context, ActionReceiver.class);
        ctaIntent.setAction("feed.reader.app.service.CTA");
        ctaIntent.putExtra("launchURL", link);
        ctaIntent.putExtra("notificationId", lastNotificationId);
        // The id doubles as the request code, so each link gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras on a repeat, and FLAG_IMMUTABLE is added only
        // on API 23 and up, where it exists.
        PendingIntent ctaPending = PendingIntent.getBroadcast(context, lastNotificationId, ctaIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT);

        // One PendingIntent serves both the tap and the action button, and setAutoCancel removes
        // the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NEWS_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_radio)
                .setContentTitle(title)
                .setContentText(data.getString("text"))
                .setAutoCancel(true)
                .setContentIntent(ctaPending)
                .addAction(0, context.getString(R.string.notification_action_read), ctaPending);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            try {
                // Blocks until Glide finishes; any failure, including an interruption, lands in
                // the catch below and the notification is still posted.
                Bitmap bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl).submit().get();
                builder.setLargeIcon(bitmap);
            } catch (Exception e) {
                // posted without the image
            }
        }
        if (compatManager == null)
            compatManager = NotificationManagerCompat.from(context);
        compatManager.notify(lastNotificationId, builder.build());
    }

    public void cancelNotification(int notificationId) {
        if (compatManager == null)
            compatManager = NotificationManagerCompat.from(context);
        compatManager.cancel(notificationId);
    }
}
