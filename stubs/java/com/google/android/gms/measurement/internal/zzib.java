// Stand-in for Play services measurement's scion API interface (not served).
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface zzib {
    int zza(String name);
    Object zzg(int type);
    void zzp(String adUnitId);
    void zzr(String adUnitId);
    void zzs(String origin, String name, Bundle params);
    void zzt(String origin, String name, Bundle params, long timestamp);
    void zzv(Bundle property);
    void zzw(zzgv interceptor);
    void zzx(zzgw listener);
    void zzu(zzgw listener);
    long zzb();
    String zzh();
    String zzi();
    String zzj();
    String zzk();
    void zzq(String name, String clearEventName, Bundle clearEventParams);
    List<Bundle> zzm(String origin, String namePrefix);
    Map<String, Object> zzo(String origin, String namePrefix, boolean includeInternal);
}
