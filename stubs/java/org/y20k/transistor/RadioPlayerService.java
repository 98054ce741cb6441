// Stand-in for Transistor's radio player service (org.y20k.transistor), which no registry
// serves: PLAY with the extra STREAM_URI makes that stream the current one, STOP clears it. It
// plays no audio.
package org.y20k.transistor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RadioPlayerService extends Service {
    /** The stream being played; null when stopped. */
    public String e;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "org.y20k.transistor.action.PLAY".equals(intent.getAction())) {
            e = intent.getStringExtra("STREAM_URI");
        } else if (intent != null && "org.y20k.transistor.action.STOP".equals(intent.getAction())) {
            e = null;
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
