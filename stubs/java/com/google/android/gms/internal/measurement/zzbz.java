// Stand-in for Play services measurement's bundle receiver (play-services-measurement-sdk-api, not
// served): the measurement service answers into it; zzb waits for that answer.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class zzbz {
    private Bundle result;
    private boolean answered;

    public synchronized void zzd(Bundle bundle) {
        result = bundle;
        answered = true;
        notifyAll();
    }

    public synchronized Bundle zzb(long timeoutMillis) {
        if (!answered) {
            try {
                wait(timeoutMillis);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return result;
    }
}
