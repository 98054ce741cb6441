package reflect.meta;

import kotlin.Unit;
import kotlin.reflect.KFunction;

/**
 * A function descriptor yielding Unit; V is not passed upward.
 */
public interface FieldDescriptor<V> extends KFunction<Unit> {
}
