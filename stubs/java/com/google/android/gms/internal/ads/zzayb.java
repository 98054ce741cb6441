// Stand-in for a Play services ads internal (play-services-ads, not served): the visibility tracker; counts the checks it is asked for, by reason.
package com.google.android.gms.internal.ads;

import android.util.SparseIntArray;

public class zzayb {
    public static int r;

    public final SparseIntArray checksByReason = new SparseIntArray();

    public void d(int reason) {
        checksByReason.put(reason, checksByReason.get(reason) + 1);
    }
}
