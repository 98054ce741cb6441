/*
 * Wraps a provider that may arrive later, with EmptyProvider.INSTANCE marking a delegate not yet
 * set. whenAvailable runs a handler at once if the delegate is set, and otherwise chains it onto
 * pendingRegistrations. set installs the delegate once and runs that chain outside the lock. get
 * forwards to whatever delegate holds, so before set it returns EmptyProvider's null.
 */
package feed.reader.di;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import v5.DeferredProvider;
import v5.DeferredProvider.PendingHandler;
import com.google.firebase.inject.Provider;

public final class PendingProvider<T> implements Provider<T>, DeferredProvider<T> {
    public static final int UNSET;

    @GuardedBy("this")
    public PendingHandler<T> pendingRegistrations;
    public volatile Provider<T> delegate;

    static {
        UNSET = 0;
    }

    public PendingProvider(PendingHandler<T> initialPending, Provider<T> initialDelegate) {
        pendingRegistrations = initialPending;
        delegate = initialDelegate;
    }

    public final void whenAvailable(@NonNull PendingHandler<T> pendingHandler) {
        Provider<T> provider = delegate;
        EmptyProvider emptyProvider = EmptyProvider.INSTANCE;
        // The unlocked read of the volatile delegate is a fast path; the check is repeated under
        // the lock because set may run between the two reads.
        if (provider != emptyProvider) {
            pendingHandler.handle(provider);
        } else {
            Provider<T> setMeanwhile = null;
            Provider<T> current;
            synchronized (this) {
                current = delegate;
                if (current != emptyProvider) {
                    setMeanwhile = current;
                } else {
                    PendingHandler<T> previous = pendingRegistrations;
                    // Each new handler is wrapped after the earlier ones, so the chain runs them
                    // in registration order: registering A then B gives A(p), then B(p).
                    pendingRegistrations = previous == null ? pendingHandler : p -> {
                        previous.handle(p);
                        pendingHandler.handle(p);
                    };
                }
            }
            if (setMeanwhile != null) {
                pendingHandler.handle(current);
            }
        }
    }

    /**
     * Sets the delegate, once; the handlers held until then run with it after the lock is
     * released.
     */
    public final void set(Provider<T> provider) {
        PendingHandler<T> pending;
        synchronized (this) {
            // A constructor delegate other than EmptyProvider.INSTANCE counts as already set, so
            // set then throws.
            if (delegate != EmptyProvider.INSTANCE) {
                throw new IllegalStateException("set() can be called only once.");
            }
            pending = pendingRegistrations;
            pendingRegistrations = null;
            delegate = provider;
        }
        if (pending != null) {
            pending.handle(provider);
        }
    }

    @Override
    public final T get() {
        return delegate.get();
    }
}
