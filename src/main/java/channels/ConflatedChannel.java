/*
 * Capacity one with DROP_OLDEST: each new send replaces the held element and hands the old one to
 * the callback.
 */
package channels;

import kotlin.jvm.functions.Function1;

/** Keeps only the latest element. */
public class ConflatedChannel<E> extends BaseChannel<E> {
    public ConflatedChannel(Function1<? super E, ?> onUndeliveredElement) {
        super(1, BufferOverflow.DROP_OLDEST, onUndeliveredElement);
    }
}
