/*
 * Callable describing a variable that reports const and lateinit status and has an accessor
 * subtype.
 */
package reflect.meta;

import kotlin.reflect.KCallable;
import kotlin.reflect.KFunction;

public interface VariableDescriptor<V> extends KCallable<V> {

    public interface Accessor<V> extends KFunction<V> {
    }

    boolean isConst();
    boolean isLateinit();
}
