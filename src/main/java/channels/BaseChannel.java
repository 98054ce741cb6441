/*
 * Implements non-blocking send and receive over one ArrayDeque guarded by the object's lock.
 * Subclasses only choose the capacity and the overflow policy.
 */
package channels;

import java.util.ArrayDeque;

import kotlin.jvm.functions.Function1;

/** A channel with a bounded buffer and an overflow policy; dropped elements go to onUndelivered. */
public abstract class BaseChannel<E> implements Channel<E> {
    public final int capacity;
    public final BufferOverflow onBufferOverflow;
    public final Function1<? super E, ?> onUndeliveredElement;
    private final ArrayDeque<E> buffer = new ArrayDeque<>();

    protected BaseChannel(int capacity, BufferOverflow onBufferOverflow, Function1<? super E, ?> onUndeliveredElement) {
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
        this.onUndeliveredElement = onUndeliveredElement;
    }

    @Override
    public synchronized boolean trySend(E element) {
        // While there is room the element is queued and nothing is dropped.
        if (buffer.size() < capacity) {
            buffer.add(element);
            return true;
        }
        E dropped;
        switch (onBufferOverflow) {
            // Example with capacity 1 holding A: sending B hands A to onUndeliveredElement, leaves
            // B queued and returns true.
            case DROP_OLDEST:
                // A zero-size buffer has nothing older to drop, so the new element is dropped.
                dropped = capacity == 0 ? element : buffer.poll();
                if (capacity > 0) {
                    buffer.add(element);
                }
                break;
            case DROP_LATEST:
                dropped = element;
                break;
            // SUSPEND, or any other policy, refuses the element: trySend returns false and no
            // callback runs.
            default:
                return false;
        }
        if (onUndeliveredElement != null) {
            // The callback runs while the lock is held.
            onUndeliveredElement.invoke(dropped);
        }
        return true;
    }

    @Override
    public synchronized E tryReceive() {
        // Elements come out in FIFO order. ArrayDeque rejects null elements, so null here only
        // ever means the buffer is empty.
        return buffer.poll();
    }
}
