/*
 * Subclasses supply three results: an empty fallback, an object built through the client API, and
 * one built locally; both builders may throw RemoteException.
 */
package app.media;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbhu;

/** Builds an object through the remote client API, or locally, or gives the empty result. */
public abstract class RemoteCreatorTask {
    public abstract Object getEmptyResult();

    public abstract Object createRemoteGenerator(zzbhu clientApi) throws RemoteException;

    public abstract Object createLocalGenerator() throws RemoteException;
}
