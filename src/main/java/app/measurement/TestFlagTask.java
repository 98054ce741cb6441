/*
 * When executed, passes the zzbz callback and an integer flag type to getTestFlag on the zzee
 * service's g object; checkNotNull throws if g is null. complete hands the same callback a null
 * result through zzd.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzee;

public final class TestFlagTask extends ServiceTask {
    public final zzbz callback;
    public final int flagType;
    public final zzee service;

    public TestFlagTask(zzee service, zzbz callback, int flagType) {
        super(service, true);
        this.service = service;
        this.callback = callback;
        this.flagType = flagType;
    }

    @Override
    public final void complete() {
        this.callback.zzd(null);
    }

    @Override
    public final void execute() throws RemoteException {
        Preconditions.checkNotNull(this.service.g).getTestFlag(this.callback, this.flagType);
    }
}
