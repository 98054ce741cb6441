/*
 * Wraps one call to a zzee service so that a failure becomes a fallback instead of an exception.
 * Subclasses make the call in execute and may override complete, which run invokes only when
 * execute throws.
 */
package app.measurement;

import android.os.RemoteException;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.zzee;

/**
 * One call to the measurement service. run() makes the call; when it fails, complete() gives the
 * fallback answer.
 */
public abstract class ServiceTask implements Runnable {
    public final zzee service;
    public final boolean logFailure;
    /** elapsedRealtime when the task was made */
    public final long timestamp;

    public ServiceTask(zzee service, boolean logFailure) {
        this.service = service;
        this.logFailure = logFailure;
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
        this.timestamp = SystemClock.elapsedRealtime();
    }

    public abstract void execute() throws RemoteException;

    public void complete() {
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (RemoteException | RuntimeException e) {
            if (logFailure) {
                android.util.Log.w("FA", "Measurement service call failed", e);
            }
            complete();
        }
    }
}
