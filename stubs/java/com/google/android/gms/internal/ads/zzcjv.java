// Stand-in for a Play services ads internal (play-services-ads, not served): a callback with a result.
package com.google.android.gms.internal.ads;

public interface zzcjv {
    void zza(Object result);
}
