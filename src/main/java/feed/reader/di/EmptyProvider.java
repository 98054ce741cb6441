package feed.reader.di;

import com.google.firebase.inject.Provider;

/**
 * Marks "no delegate yet" and is compared by identity. Its get always returns null.
 */
public final class EmptyProvider implements Provider {
    public static final EmptyProvider INSTANCE = new EmptyProvider();

    @Override
    public final Object get() {
        // Touches PendingProvider so that its static state is initialized.
        int unset = PendingProvider.UNSET;
        return null;
    }
}
