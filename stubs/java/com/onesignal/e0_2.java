// Stand-in for OneSignal's NotificationBundleProcessor (the code's e0_2): c(job) builds the
// push's notification, applies the job's extender and posts it; returns its id.
package com.onesignal;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.security.SecureRandom;

public final class e0_2 {
    private e0_2() {
    }

    public static int c(h0_2 job) {
        Context context = job.context;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, OneSignal.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(job.title)
                .setContentText(job.body)
                .setAutoCancel(true);
        int id = new SecureRandom().nextInt();
        if (job.l != null) {
            if (job.l.b != null) {
                id = job.l.b;
            }
            if (job.l.a != null) {
                builder.extend(job.l.a);
            }
        }
        NotificationManagerCompat.from(context).notify(id, builder.build());
        return id;
    }
}
