/*
 * Describes a readable variable whose value comes from get() or invocation, with getter and
 * delegate.
 */
package reflect.meta;

import kotlin.jvm.functions.Function0;

public interface ReadableDescriptor<V> extends VariableDescriptor<V>, Function0<V> {
    Getter<V> getGetter();

    Object getDelegate();

    V get();

    public interface Getter<V> extends VariableDescriptor.Accessor<V>, Function0<V> {
    }
}
