package reflect.meta;

import base.UnitValue;

import functions.SingleArgFunction;

public interface MutableDescriptor<V> extends ReadableDescriptor<V>, VariableDescriptor {
    Setter<V> getSetter();

    /**
     * A setter takes one V and returns UnitValue.
     */
    interface Setter<V> extends FieldDescriptor<V>, SingleArgFunction<V, UnitValue> {
    }
}
