// Stand-in for a Play services ads internal (play-services-ads, not served): the transport-stream extractor: section readers by PID and the count of program maps still due.
package com.google.android.gms.internal.ads;

import android.util.SparseArray;

public class zzaez {
    public static final int MODE_HLS = 2;

    public final int mode;
    public final SparseArray<zzaer> e = new SparseArray<>();
    public int k;

    public zzaez(int mode) {
        this.mode = mode;
    }
}
