// Stand-in for the OneSignal push SDK's entry point (com.onesignal.OneSignal), which no registry
// serves: init keeps the application context and creates the channel pushes are shown in.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class OneSignal {
    public static final String CHANNEL_ID = "fcm_fallback_notification_channel";

    static Context appContext;

    private OneSignal() {
    }

    /** Called once from the Application's onCreate. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
