// Stand-in for a Play services ads internal (play-services-ads, not served): a source of typed flag values.
package com.google.android.gms.internal.ads;

public interface zzbnl {
    String zzd(String name, String defaultValue);

    Boolean zza(String name, boolean defaultValue);

    Long zzc(String name, long defaultValue);

    Double zzb(String name, double defaultValue);
}
