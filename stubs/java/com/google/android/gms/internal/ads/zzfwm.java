// Stand-in for a Play services ads internal (play-services-ads, not served): a future callback.
package com.google.android.gms.internal.ads;

public interface zzfwm {
    void zzb(Object result);

    void zza(Throwable failure);
}
