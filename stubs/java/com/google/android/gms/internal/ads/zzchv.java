// Stand-in for a Play services ads internal (play-services-ads, not served): turns a loaded binder into a signal generator creator.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class zzchv {
    public static final String DESCRIPTOR = "com.google.android.gms.ads.internal.signals.ISignalGeneratorCreator";

    public static zzchw zzb(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof zzchw ? (zzchw) local : null;
    }
}
