package reflect.meta;

import base.UnitValue;

/**
 * A function descriptor yielding UnitValue; V is not passed upward.
 */
public interface FieldDescriptor<V> extends FunctionDescriptor<UnitValue> {
}
