package reflect.meta;

import functions.NoArgFunction;

/**
 * A readable variable is also a no-argument function yielding V.
 */
public interface ReadableDescriptor<V> extends VariableDescriptor<V>, NoArgFunction<V> {
    Getter<V> getGetter();

    Object getDelegate();

    V get();

    public interface Getter<V> extends VariableDescriptor.Accessor<V>, NoArgFunction<V> {
    }
}
