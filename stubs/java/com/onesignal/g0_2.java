// Stand-in for OneSignal's NotificationExtenderService (the code's g0_2): a push is delivered as
// a start intent (extras "title", "alert" and optionally "androidNotificationId"); the service
// keeps it as the current push and lets the subclass display it in h().
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class g0_2 extends Service {
    /** OverrideSettings: a = extender, b = androidNotificationId. */
    public static class a_2 {
        public NotificationCompat.Extender a;
        public Integer b;
    }

    /** The displayed result of the current push; null until it is shown. */
    public l1_2 j;
    /** The base override settings of the current push. */
    public a_2 n;
    Bundle current;

    /** onNotificationProcessing: the subclass decides how the current push is displayed. */
    public abstract void h();

    /** Creates the notification job from the current push. */
    public final h0_2 f() {
        h0_2 job = new h0_2();
        job.context = this;
        job.title = current.getString("title");
        job.body = current.getString("alert");
        return job;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            current = intent.getExtras();
            j = null;
            n = new a_2();
            if (current.containsKey("androidNotificationId")) {
                n.b = current.getInt("androidNotificationId");
            }
            h();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
