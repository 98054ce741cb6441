/*
 * Provides MessageInfo through the shared INSTANCE for classes that extend zzjx. messageInfoFor
 * rejects any other class with IllegalArgumentException. It then gets an object from zzjx.d and
 * casts the result of zzl(3, null, null) to MessageInfo. Any exception raised there, including a
 * failed cast, is rethrown as a RuntimeException that names the class.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzjx;

public final class MessageInfoFactory implements MessageInfoProvider {
    public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

    @Override
    public final boolean isSupported(Class<?> cls) {
        return zzjx.class.isAssignableFrom(cls);
    }

    @Override
    public final MessageInfo messageInfoFor(Class<?> cls) {
        if (!zzjx.class.isAssignableFrom(cls)) {
            String name = String.valueOf(cls.getName());
            throw new IllegalArgumentException("Unsupported message type: " + name);
        }
        try {
            return (MessageInfo) zzjx.d(cls.asSubclass(zzjx.class)).zzl(3, null, null);
        } catch (Exception e) {
            String name = String.valueOf(cls.getName());
            throw new RuntimeException("Unable to get message info for " + name, e);
        }
    }
}
