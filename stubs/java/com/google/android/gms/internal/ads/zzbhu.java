// Stand-in for a Play services ads internal (play-services-ads, not served): the client API; builds signal generators.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface zzbhu {
    Object zzo(IObjectWrapper context, zzbxh adapterCreator, int version) throws RemoteException;
}
