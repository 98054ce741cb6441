package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import app.support.AppUtils;

import com.bahrainjobapp.vacancies.R;

/**
 * Holds the notification managers and creates the channel for new post notifications.
 */
public final class NotificationHelper {
    /**
     * Keep this id stable: a new id makes a new channel, and user settings for the old one do not
     * carry over.
     */
    public static final String NEWS_CHANNEL_ID = "new_posts_channel";

    public int lastNotificationId = -1;
    public final Context context;
    public NotificationHelper(Context context) {
        this.context = context;
        // create the channel where notification channels are supported
        if (AppUtils.hasNotificationChannels()) {

            // The name is read from resources, so it follows the locale at construction time.
            String channelName = context.getString(R.string.notification_channel_radio);
            NotificationChannel channel = new NotificationChannel(NEWS_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            // Public visibility shows the full notification on the lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // The system manager is fetched only when needed and reused afterwards.
            if(systemNotificationManager == null)
                systemNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second channel.
            systemNotificationManager.createNotificationChannel(channel);
        }
    }
    public NotificationManager systemNotificationManager;
    public String channelTitle;
    public String channelDescription;
    public NotificationManagerCompat compatManager;
}
