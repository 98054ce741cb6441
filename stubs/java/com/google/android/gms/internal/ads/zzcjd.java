// Stand-in for a Play services ads internal (play-services-ads, not served): loads a creator class by name, as from a dynamite module, and converts its binder.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.IBinder;

public final class zzcjd {
    public interface Converter<T> {
        T zza(IBinder binder);
    }

    public static <T> T zzb(Context context, String className, Converter<T> converter) throws zzcjc {
        try {
            Object creator = context.getClassLoader().loadClass(className).getDeclaredConstructor().newInstance();
            return converter.zza((IBinder) creator);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new zzcjc(e);
        }
    }
}
