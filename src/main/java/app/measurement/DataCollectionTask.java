/*
 * Passes one boolean to setDataCollectionEnabled on the zzee service's g object when the task
 * executes. checkNotNull throws NullPointerException if g is still null at that moment.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzee;

public final class DataCollectionTask extends ServiceTask {
    public final boolean enabled;
    public final zzee service;

    public DataCollectionTask(zzee service, boolean enabled) {
        super(service, true);
        this.service = service;
        this.enabled = enabled;
    }

    @Override
    public final void execute() throws RemoteException {
        Preconditions.checkNotNull(this.service.g).setDataCollectionEnabled(this.enabled);
    }
}
