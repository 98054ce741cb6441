/*
 * Declares a single callback that receives a LifecycleDelegate once it is available.
 */
package app.lifecycle;

import com.google.android.gms.dynamic.LifecycleDelegate;

/** Work queued until a lifecycle delegate exists; it runs with that delegate. */
public interface DelegateCallback {
    void onDelegateReady(LifecycleDelegate delegate);
}
