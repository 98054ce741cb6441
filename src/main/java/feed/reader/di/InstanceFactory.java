/*
 * The single callback a ComponentRegistration holds, which build() requires to be non-null.
 */
package feed.reader.di;

/** Makes a component's instance from its dependencies. */
public interface InstanceFactory {
    Object create(InstanceContainer container);
}
