package reflect.meta;

public interface VariableDescriptor<V> extends CallableDescriptor<V> {

    /**
     * An accessor is a function descriptor whose result type is V.
     */
    public interface Accessor<V> extends FunctionDescriptor<V> {
    }

    boolean isConst();
    boolean isLateinit();
}
