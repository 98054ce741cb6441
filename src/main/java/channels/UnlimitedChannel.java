/*
 * The capacity is Integer.MAX_VALUE, so trySend queues every element until the deque holds that
 * many.
 */
package channels;

import kotlin.jvm.functions.Function1;

public class UnlimitedChannel<E> extends BaseChannel<E> {
    public UnlimitedChannel(Function1<? super E, ?> onUndeliveredElement) {
        super(Integer.MAX_VALUE, BufferOverflow.SUSPEND, onUndeliveredElement);
    }
}
