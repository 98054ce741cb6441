/*
 * Delivers events to listeners, each on the executor it was registered with, and holds every
 * delivery back until enablePublishing runs. Both addListener overloads file listeners under
 * EventType, and the one-argument form uses the constructor's executor. Whether queue is null
 * decides, under the instance lock, if publish queues a retry of itself or delivers at once.
 */
package feed.reader.di;

import androidx.annotation.GuardedBy;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import p4.EventType;

import s5.EventListener;
import s5.EventSubscriber;
import s5.ListenerRegistrar;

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
            listenersByType.get(EventType.class).put(listener, executor);
        }
    }

    /**
     * Hands the event to every listener on its executor; until publishing is enabled the delivery
     * waits in queue.
     */
    public final void publish(EventType event) {
        Objects.requireNonNull(event);
        synchronized (this) {
            if (queue != null) {
                // The queued runnable calls publish again, so on replay it finds the queue null
                // and delivers to the listeners registered at that moment.
                queue.add((Runnable) () -> publish(event));
                return;
            }
        }
        for (Map.Entry<EventListener, Executor> entry : listeners()) {
            entry.getValue().execute(() -> entry.getKey().handle(event));
        }
    }

    /** Runs the deliveries queued so far; later events are delivered at once. */
    public final void enablePublishing() {
        ArrayDeque<Runnable> pending;
        synchronized (this) {
            // Swapping the queue out under the lock and draining it outside means a racing publish
            // either lands in the taken queue or delivers directly, not both.
            pending = queue;
            queue = null;
        }
        if (pending != null) {
            for (Runnable delivery : pending) {
                delivery.run();
            }
        }
    }

    private synchronized Iterable<Map.Entry<EventListener, Executor>> listeners() {
        ConcurrentHashMap<EventListener, Executor> listeners = listenersByType.get(EventType.class);
        return listeners == null ? Collections.emptySet() : listeners.entrySet();
    }

    @Override
    public final void addListener(EventListener listener) {
        addListener(executor, listener);
    }
}
