/*
 * Adapts the key-value store at prefsHolder.e to zzbnl's typed getters. Each getter returns the
 * stored value for name, or the given default when the key is absent.
 */
package app.media;

import com.google.android.gms.internal.ads.zzblh;
import com.google.android.gms.internal.ads.zzbnl;

public final class PreferenceValueReader implements zzbnl {
    public final zzblh prefsHolder;

    public PreferenceValueReader(zzblh preferences) {
        this.prefsHolder = preferences;
    }

    @Override
    public final String zzd(String name, String defaultValue) {
        return this.prefsHolder.e.getString(name, defaultValue);
    }

    @Override
    public final Boolean zza(String name, boolean defaultValue) {
        return Boolean.valueOf(this.prefsHolder.e.getBoolean(name, defaultValue));
    }

    /**
     * A value stored as an int throws ClassCastException from getLong and is read again with
     * getInt. The default is then narrowed to int, so 5000000000 becomes 705032704.
     */
    @Override
    public final Long zzc(String name, long defaultValue) {
        try {
            return Long.valueOf(this.prefsHolder.e.getLong(name, defaultValue));
        } catch (ClassCastException e) {
            // The value may have been stored as an int.
            return Long.valueOf(this.prefsHolder.e.getInt(name, (int) defaultValue));
        }
    }

    /**
     * The value is read as a float and the default is narrowed to float, so a default of 0.1 comes
     * back as 0.10000000149011612.
     */
    @Override
    public final Double zzb(String name, double defaultValue) {
        return Double.valueOf(this.prefsHolder.e.getFloat(name, (float) defaultValue));
    }
}
