// Stand-in for a Play services ads internal (play-services-ads, not served): the signal generator creator.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface zzchw {
    zzcht zze(IObjectWrapper context, zzbxh adapterCreator, int version) throws RemoteException;
}
