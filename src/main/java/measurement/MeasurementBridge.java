/*
 * Adapts a zzee to the zzib interface: every method passes its arguments unchanged to one zzee
 * method, often under a different name, and returns that method's result as is. The delegate is
 * the only state and is set in the constructor; the class adds no checks, caching or threading of
 * its own.
 */
package measurement;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.measurement.zzee;
import com.google.android.gms.measurement.internal.zzgv;
import com.google.android.gms.measurement.internal.zzgw;
import com.google.android.gms.measurement.internal.zzib;

import java.util.List;
import java.util.Map;

public final class MeasurementBridge implements zzib {
    /**
     * Never null-checked, so a null delegate only fails on the first forwarded call, with a
     * NullPointerException.
     */
    public final zzee delegate;

    public MeasurementBridge(zzee delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int zza(String name) {
        return delegate.zza(name);
    }

    @Override
    @Nullable
    public final Object zzg(int type) {
        return delegate.zzh(type);
    }

    @Override
    public final void zzp(String name) {
        delegate.zzu(name);
    }

    @Override
    public final void zzr(String name) {
        delegate.zzw(name);
    }

    @Override
    public final void zzs(String origin, String name, Bundle params) {
        delegate.zzy(origin, name, params);
    }

    /**
     * Same forward as zzs plus the caller's timestamp, but it reaches a different delegate method,
     * zzz instead of zzy.
     */
    @Override
    public final void zzt(String origin, String name, Bundle params, long timeStamp) {
        delegate.zzz(origin, name, params, timeStamp);
    }

    @Override
    public final void zzv(Bundle bundle) {
        delegate.zzD(bundle);
    }

    @Override
    public final void zzw(zzgv handler) {
        delegate.zzJ(handler);
    }

    @Override
    public final void zzx(zzgw listener) {
        delegate.zzO(listener);
    }

    @Override
    public final long zzb() {
        return delegate.zzb();
    }

    @Override
    @Nullable
    public final String zzh() {
        return delegate.zzl();
    }

    @Override
    @Nullable
    public final String zzi() {
        return delegate.zzm();
    }

    @Override
    @Nullable
    public final String zzj() {
        return delegate.zzn();
    }

    @Override
    @Nullable
    public final String zzk() {
        return delegate.zzo();
    }

    /**
     * The nullable name and params go through to zzv unchanged; no defaults are filled in here.
     */
    @Override
    public final void zzq(String origin, @Nullable String name, @Nullable Bundle params) {
        delegate.zzv(origin, name, params);
    }

    @Override
    public final List<Bundle> zzm(@Nullable String origin, @Nullable String name) {
        return delegate.zzp(origin, name);
    }

    @Override
    public final Map<String, Object> zzo(@Nullable String origin, @Nullable String name, boolean include) {
        return delegate.zzq(origin, name, include);
    }

    /**
     * zzu and zzx both take a zzgw but reach different delegate methods, zzB and zzO, so the two
     * mappings must not be swapped.
     */
    @Override
    public final void zzu(zzgw listener) {
        delegate.zzB(listener);
    }
}
