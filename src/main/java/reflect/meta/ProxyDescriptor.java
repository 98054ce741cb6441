package reflect.meta;

/**
 * Combines container and element descriptors and adds no members.
 */
public interface ProxyDescriptor<T> extends ContainerDescriptor, ElementDescriptor {
}
