// Stand-in for a Play services ads internal (play-services-ads, not served): a reader of one transport-stream section.
package com.google.android.gms.internal.ads;

public interface zzaeq {
    void zza(zzfd section);

    void zzb(zzfk timestampAdjuster, zzws output, zzafd idGenerator);
}
