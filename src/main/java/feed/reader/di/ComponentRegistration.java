/*
 * Describes one component for a dependency-injection container. A Builder collects the provided
 * interface, the DependencySpec set, the int type and the InstanceFactory, and build() freezes
 * them into public final fields. The builder checks each dependency against the provided interface
 * as it is added. It checks the factory only at build(), so the fields may be set in any order
 * before that.
 */
package feed.reader.di;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A component: the interface it provides, its dependencies, its type (0 value, 1 member of a set)
 * and the factory of its instance.
 */
public final class ComponentRegistration<T> {
    public final Class<?> anInterface;
    public final Set<DependencySpec> dependencies;
    public final int type;
    public final InstanceFactory factory;

    private ComponentRegistration(Class<?> anInterface, Set<DependencySpec> dependencies, int type, InstanceFactory factory) {
        this.anInterface = anInterface;
        // A read-only view over the builder's HashSet. That set drops a spec only when the same
        // DependencySpec object is added twice, because DependencySpec keeps Object's equality.
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.type = type;
        this.factory = factory;
    }

    public static Builder builder(Class<?> anInterface) {
        return new Builder(anInterface);
    }

    public static final class Builder {
        private final Class<?> anInterface;
        private final Set<DependencySpec> dependencies = new HashSet<>();
        public int type;
        public InstanceFactory factory;

        private Builder(Class<?> anInterface) {
            this.anInterface = anInterface;
        }

        public Builder add(DependencySpec dependency) {
            if (dependency.anInterface == anInterface) {
                throw new IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.");
            }
            dependencies.add(dependency);
            return this;
        }

        public ComponentRegistration<?> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new ComponentRegistration<>(anInterface, dependencies, type, factory);
        }
    }
}
