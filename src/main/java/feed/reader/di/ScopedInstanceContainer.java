/*
 * Wraps a shared map of instances and lets a component read only the interfaces its registration
 * lists as dependencies. Those interfaces are copied into a set once, at construction.
 */
package feed.reader.di;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Gives a component only the instances it declared as dependencies. */
public final class ScopedInstanceContainer implements InstanceContainer {
    private final Set<Class<?>> declared = new HashSet<>();
    private final Map<Class<?>, Object> instances;

    public ScopedInstanceContainer(ComponentRegistration<?> component, Map<Class<?>, Object> instances) {
        for (DependencySpec dependency : component.dependencies) {
            declared.add(dependency.anInterface);
        }
        this.instances = instances;
    }

    public Object get(Class<?> anInterface) {
        if (!declared.contains(anInterface)) {
            throw new IllegalArgumentException("Attempting to request an undeclared dependency " + anInterface + ".");
        }
        // A declared interface that is absent from the map yields null rather than an error.
        return instances.get(anInterface);
    }
}
