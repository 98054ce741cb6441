/*
 * Forwards a Bundle to setDefaultEventParameters on the zzee service's g object when executed. The
 * Bundle is stored by reference, so edits made to it before execution are included in the call.
 * checkNotNull throws if g is null.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzee;

public final class DefaultParamsTask extends ServiceTask {
    public final Bundle parameters;
    public final zzee service;

    public DefaultParamsTask(zzee service, Bundle parameters) {
        super(service, true);
        this.service = service;
        this.parameters = parameters;
    }

    @Override
    public final void execute() throws RemoteException {
        Preconditions.checkNotNull(this.service.g).setDefaultEventParameters(this.parameters);
    }
}
