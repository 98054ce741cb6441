package feed.reader.di;

/** Where a component's factory gets its dependencies. */
public interface InstanceContainer {
}
