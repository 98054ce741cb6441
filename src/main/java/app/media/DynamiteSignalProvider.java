/*
 * Supplies RemoteCreatorTask with three hooks for obtaining a generator object built from the
 * stored context and config. The remote hook wraps the context and asks the given client API
 * through zzo. The local hook loads the named creator class through zzcjd.zzb and calls zze on it.
 * The empty result is null.
 */
package app.media;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbhu;
import com.google.android.gms.internal.ads.zzbxh;
import com.google.android.gms.internal.ads.zzcht;
import com.google.android.gms.internal.ads.zzchv;
import com.google.android.gms.internal.ads.zzchw;
import com.google.android.gms.internal.ads.zzcjc;
import com.google.android.gms.internal.ads.zzcjd;

public final class DynamiteSignalProvider extends RemoteCreatorTask {
    public final Context context;
    public final zzbxh config;

    public DynamiteSignalProvider(Context context, zzbxh config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public final Object getEmptyResult() {
        return null;
    }

    @Override
    public final Object createRemoteGenerator(zzbhu clientApi) throws RemoteException {
        // The context crosses the call boundary as an ObjectWrapper; the same constant 214106000
        // is also passed by the local path.
        return clientApi.zzo(ObjectWrapper.wrap(this.context), this.config, 214106000);
    }

    @Override
    public final Object createLocalGenerator() throws RemoteException {
        zzcht generator = null;
        IObjectWrapper wrap = ObjectWrapper.wrap(this.context);
        // A zzcjc, RemoteException or NullPointerException raised while loading or calling the
        // creator is dropped, so the method returns null, the same value getEmptyResult gives.
        try {
            generator = ((zzchw) zzcjd.zzb(this.context, "com.google.android.gms.ads.DynamiteSignalGeneratorCreatorImpl", zzchv::zzb)).zze(wrap, this.config, 214106000);
        } catch (zzcjc | RemoteException | NullPointerException e) {
        }
        return generator;
    }
}
