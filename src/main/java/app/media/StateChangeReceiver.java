/*
 * Broadcast receiver that ignores the received intent and context and calls d(3) on target for
 * every broadcast.
 */
package app.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.ads.zzayb;

public final class StateChangeReceiver extends BroadcastReceiver {
    public final zzayb target;

    public StateChangeReceiver(zzayb target) {
        super();
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.target.d(3);
    }
}
