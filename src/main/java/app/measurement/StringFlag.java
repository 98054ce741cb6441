/*
 * Defines a zzhu flag with a caller-given name and String default; its converter a returns the raw
 * value unchanged and does not check its type.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzhr;
import com.google.android.gms.internal.measurement.zzhu;

public final class StringFlag extends zzhu {
    public StringFlag(zzhr factory, String name, String defaultValue) {
        super(factory, name, defaultValue);
    }

    @Override
    public final Object a(Object rawValue) {
        return rawValue;
    }
}
