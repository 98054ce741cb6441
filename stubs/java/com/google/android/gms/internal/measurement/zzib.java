// Stand-in for the Supplier shaded into Play services measurement (not served).
package com.google.android.gms.internal.measurement;

public interface zzib<T> {
    T zza();
}
