package reflect.meta;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MutableDescriptor<V> extends ReadableDescriptor<V>, VariableDescriptor<V> {
    Setter<V> getSetter();

    /**
     * A setter takes one V and returns Unit.
     */
    interface Setter<V> extends FieldDescriptor<V>, Function1<V, Unit> {
    }
}
