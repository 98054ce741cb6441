/*
 * A channel whose capacity, overflow policy and drop callback all come from the caller and pass
 * straight to BaseChannel.
 */
package channels;

import kotlin.jvm.functions.Function1;

public class BufferedChannel<E> extends BaseChannel<E> {
    public BufferedChannel(int capacity, BufferOverflow onBufferOverflow, Function1<? super E, ?> onUndeliveredElement) {
        super(capacity, onBufferOverflow, onUndeliveredElement);
    }
}
