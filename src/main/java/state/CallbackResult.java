/*
 * An immutable pair; onCancellation is a raw Kotlin Function1, so its argument and result types go
 * unchecked here.
 */
package state;

import kotlin.jvm.functions.Function1;

/** A result together with the handler to call if it is cancelled. */
public final class CallbackResult {
    public final Object result;
    public final Function1 onCancellation;

    public CallbackResult(Object result, Function1 onCancellation) {
        this.result = result;
        this.onCancellation = onCancellation;
    }
}
