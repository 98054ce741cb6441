/*
 * Hands a Firebase inject Provider to each PendingHandler passed to whenAvailable.
 */
package v5;

import com.google.firebase.inject.Provider;

/** A provider that may not be available yet; handlers run once it is. */
public interface DeferredProvider<T> {
    void whenAvailable(PendingHandler<T> handler);

    interface PendingHandler<T> {
        void handle(Provider<T> provider);
    }
}
