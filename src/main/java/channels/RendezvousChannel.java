/*
 * With capacity zero and SUSPEND, BaseChannel.trySend returns false for every element and
 * tryReceive returns null.
 */
package channels;

import kotlin.jvm.functions.Function1;

/** No buffer: an element passes only to a receiver already waiting, so trySend alone fails. */
public class RendezvousChannel<E> extends BaseChannel<E> {
    public RendezvousChannel(Function1<? super E, ?> onUndeliveredElement) {
        super(0, BufferOverflow.SUSPEND, onUndeliveredElement);
    }
}
