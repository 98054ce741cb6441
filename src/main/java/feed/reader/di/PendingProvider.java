package feed.reader.di;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.applovin.exoplayer2.a.h0_2;

import v5.DeferredProvider;
import v5.DeferredProvider.PendingHandler;
import v5.Provider;

/**
 * While delegate is EmptyProvider.INSTANCE, handlers given to whenAvailable are held in
 * pendingRegistrations.
 */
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
        // Reads the volatile delegate once without locking. Any other delegate is handled at once.
        Provider<T> provider = delegate;
        EmptyProvider emptyProvider = EmptyProvider.INSTANCE;
        if (provider != emptyProvider) {
            pendingHandler.handle(provider);
        } else {
            Provider<T> provider2 = null;
            Provider<T> temp;
            synchronized (this) {
                // Reads again under the lock so a delegate set after the first check is not
                // missed.
                temp = delegate;
                if (temp != emptyProvider) {
                    provider2 = temp;
                } else {
                    // The handler is stored only while the lock is held.
                    pendingRegistrations = new h0_2(pendingRegistrations, pendingHandler);
                }
            }
            if (provider2 != null) {
                // The handler runs after the lock is released, so it never runs while the lock is
                // held.
                pendingHandler.handle(temp);
            }
        }
    }

    @Override
    public final T get() {
        // Returns null while delegate is still EmptyProvider.INSTANCE.
        return delegate.get();
    }
}
