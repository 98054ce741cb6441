/*
 * An immutable record of one dependency's interface and its codes; the constructor stores type and
 * injection as given, with no check that they fall in 0 to 2.
 */
package feed.reader.di;

/**
 * A dependency of a component. type: 0 optional, 1 required, 2 set; injection: 0 direct,
 * 1 provider, 2 deferred.
 */
public final class DependencySpec {
    public final Class<?> anInterface;
    public final int type;
    public final int injection;

    public DependencySpec(Class<?> anInterface, int type, int injection) {
        this.anInterface = anInterface;
        this.type = type;
        this.injection = injection;
    }
}
