/*
 * The send and receive contract that BaseChannel implements; Factory holds one mutable static
 * default capacity of 64.
 */
package channels;

/** A queue between a sender and a receiver; these calls never wait. */
public interface Channel<E> {
    /** True if the element was taken (or dropped by the overflow policy). */
    boolean trySend(E element);

    /** The next element, or null when none is there. */
    E tryReceive();

    final class Factory {
        /** Buffer size of a default buffered channel. */
        public static int defaultCapacity = 64;
    }
}
