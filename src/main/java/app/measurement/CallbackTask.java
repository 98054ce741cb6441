/*
 * Runs one of two remote calls on the g field of a zzee service, chosen by mode. Mode 0 passes a
 * name string to getMaxUserProperties. Mode 1 passes a wrapped Activity and the ServiceTask
 * timestamp to onActivitySaveInstanceState. Each constructor fixes the mode together with the
 * target and argument types that execute later casts back to. The same zzbz callback goes into
 * both remote calls.
 */
package app.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzee;

public final class CallbackTask extends ServiceTask {
    // 0: max user properties request, 1: activity save-instance-state request.
    public final int mode;
    /**
     * Holds the ConfigHolder in mode 1 and the zzee service in mode 0; execute picks the cast by
     * mode.
     */
    public final Object target;
    /**
     * Holds the Activity in mode 1 and the name string in mode 0.
     */
    public final Object argument;
    public final zzbz callback;

    public CallbackTask(ConfigHolder configHolder, Activity activity, zzbz callback) {
        super(configHolder.service, true);
        this.mode = 1;
        this.target = configHolder;
        this.argument = activity;
        this.callback = callback;
    }

    public CallbackTask(zzee service, String name, zzbz callback) {
        super(service, true);
        this.mode = 0;
        this.target = service;
        this.argument = name;
        this.callback = callback;
    }

    @Override
    public final void complete() {
        // Only mode 0 hands the callback a null result through zzd; mode 1 leaves the callback
        // untouched.
        switch (this.mode) {
            case 0:
                this.callback.zzd(null);
                return;
            default:
                return;
        }
    }

    @Override
    public final void execute() throws RemoteException {
        switch (this.mode) {
            case 0:
                // checkNotNull throws NullPointerException if g is null, so no remote call is
                // attempted.
                Preconditions.checkNotNull(((zzee) this.target).g)
                        .getMaxUserProperties((String) this.argument, this.callback);
                return;
            default:
                // The Activity is wrapped before crossing the call, and the timestamp comes from
                // ServiceTask.
                Preconditions.checkNotNull(((ConfigHolder) this.target).service.g)
                        .onActivitySaveInstanceState(ObjectWrapper.wrap((Activity) this.argument), this.callback, this.timestamp);
                return;
        }
    }
}
