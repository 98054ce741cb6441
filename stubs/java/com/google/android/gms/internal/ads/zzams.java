// Stand-in for a Play services ads internal (play-services-ads, not served): the signal collector: holds the program metadata and the retries asked of it.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class zzams {
    public final Context zza;
    public volatile zzajp i;
    public final List<Integer> retryDelays = new ArrayList<>();

    public zzams(Context context) {
        this.zza = context;
    }

    /** Asks for another fetch after the given delay in seconds. */
    public void a(int delaySeconds) {
        retryDelays.add(delaySeconds);
    }
}
