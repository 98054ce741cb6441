/*
 * Declares an abstract source of an Android Context and of a zzib flag source, where the flag
 * source may be null.
 */
package app.measurement;

import android.content.Context;

import com.google.android.gms.internal.measurement.zzhi;
import com.google.android.gms.internal.measurement.zzhz;
import com.google.android.gms.internal.measurement.zzib;

import javax.annotation.Nullable;

public abstract class ConfigProvider {
    public abstract Context getContext();

    @Nullable
    public abstract zzib<zzhz<zzhi>> getFlagSource();
}
