package feed.reader.di;

import androidx.annotation.GuardedBy;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import p4.EventType;

import s5.EventListener;
import s5.EventSubscriber;
import s5.ListenerRegistrar;

/**
 * Keeps listeners with the executor each should run on. Both maps are guarded by this instance's
 * lock.
 */
public final class ExecutorListenerRegistry implements EventSubscriber, ListenerRegistrar {
    public final Executor executor;
    @GuardedBy("this")
    public final HashMap<Class, ConcurrentHashMap<EventListener, Executor>> listenersByType = new HashMap<>();
    @GuardedBy("this")
    public ArrayDeque queue = new ArrayDeque<Runnable>();

    public ExecutorListenerRegistry(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final void addListener(Executor executor, EventListener listener) {
        synchronized (this) {
            Objects.requireNonNull(executor);
            if (!listenersByType.containsKey(EventType.class)) {
                listenersByType.put(EventType.class, new ConcurrentHashMap<EventListener, Executor>());
            }
            // Every listener goes under EventType, whatever is passed. Re-adding the same listener
            // replaces its executor instead of adding a second entry.
            listenersByType.get(EventType.class).put(listener, executor);
        }
    }

    @Override
    public final void addListener(EventListener listener) {
        // Uses the executor given to the constructor.
        addListener(executor, listener);
    }
}
