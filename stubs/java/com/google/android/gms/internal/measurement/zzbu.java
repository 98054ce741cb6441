// Stand-in for Play services measurement's executor factory (not served).
package com.google.android.gms.internal.measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface zzbu {
    ExecutorService zza(int priority);

    ExecutorService zzb(ThreadFactory factory, int priority);
}
