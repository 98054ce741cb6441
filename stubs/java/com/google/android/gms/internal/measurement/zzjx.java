// Stand-in for the protobuf generated-message base shaded into Play services measurement (not
// served): one default instance per message class; zzl answers the message's dynamic methods.
package com.google.android.gms.internal.measurement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class zzjx {
    private static final Map<Class<?>, zzjx> defaultInstances = new ConcurrentHashMap<>();

    public static zzjx d(Class<? extends zzjx> cls) {
        zzjx instance = defaultInstances.get(cls);
        if (instance == null) {
            try {
                // Built by the no-argument constructor here; protobuf lite first initializes the
                // class, whose static block registers the default.
                instance = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No default instance for " + cls.getName(), e);
            }
            defaultInstances.put(cls, instance);
        }
        return instance;
    }

    public abstract Object zzl(int method, Object arg0, Object arg1);
}
