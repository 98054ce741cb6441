/*
 * Turns a collection of providers into one set of their values, built the first time get is called
 * and returned as a read-only view after that. Once values is non-null, later calls skip the lock,
 * and pendingProviders is dropped after the build.
 */
package feed.reader.di;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.firebase.inject.Provider;

public final class LazySet<T> implements Provider {
    public volatile Set<T> values = null;
    public volatile Set<Provider<T>> pendingProviders = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public LazySet(Collection<Provider<T>> providers) {
        pendingProviders.addAll(providers);
    }

    @Override
    public final Object get() {
        if (values == null) {
            synchronized (this) {
                if (values == null) {
                    Set<T> built = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    synchronized (this) {
                        for (Provider<T> provider : pendingProviders) {
                            // Equal values collapse into one element. A null from a provider makes
                            // the ConcurrentHashMap-backed set throw, which leaves values null so
                            // the next get tries again.
                            built.add(provider.get());
                        }
                        pendingProviders = null;
                    }
                    // Published only once filled, so a caller that skips the lock sees every value.
                    values = built;
                }
            }
        }
        return Collections.unmodifiableSet(values);
    }
}
