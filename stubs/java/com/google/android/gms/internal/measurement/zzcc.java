// Stand-in for Play services' measurement service interface (IAppMeasurementDynamiteService in
// play-services-measurement-sdk-api, not served): the calls the measurement tasks make.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface zzcc {
    void getMaxUserProperties(String origin, zzbz receiver) throws RemoteException;

    void onActivitySaveInstanceState(IObjectWrapper activity, zzbz receiver, long elapsedRealtime) throws RemoteException;

    void setDataCollectionEnabled(boolean enabled) throws RemoteException;

    void setDefaultEventParameters(Bundle parameters) throws RemoteException;

    void getTestFlag(zzbz receiver, int type) throws RemoteException;
}
