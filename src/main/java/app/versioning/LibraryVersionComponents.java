/*
 * Builds ComponentRegistration entries that publish a LibraryInfo. One entry holds a fixed name
 * and version. The other computes the version from a Context when the container creates the
 * instance through LibraryVersionRegistrar, and declares Context as a dependency so the container
 * can supply it.
 */
package app.versioning;

import android.content.Context;

import feed.reader.di.ComponentRegistration;
import feed.reader.di.DependencySpec;

public final class LibraryVersionComponents {

  /**
   * Turns an input, such as the Context passed by LibraryVersionRegistrar, into a version string.
   */
  public interface VersionFormatter<T> {
    String format(T t);
  }

  public static ComponentRegistration<?> createLibraryVersionComponent(String libraryName, String version) {
    // Built once here, so the factory returns this same object on every call, and a null name or
    // version throws now, at registration.
    LibraryVersion libraryVersion = new LibraryVersion(libraryName, version);
    ComponentRegistration.Builder builder = ComponentRegistration.builder(LibraryInfo.class);
    builder.type = 1;
    builder.factory = container -> libraryVersion;
    return builder.build();
  }

  public static ComponentRegistration<?> createVersionRegistrar(String libraryName, VersionFormatter<Context> versionFormatter) {
    ComponentRegistration.Builder builder = ComponentRegistration.builder(LibraryInfo.class);
    builder.type = 1;
    builder.add(new DependencySpec(Context.class, 1, 0));
    // The version is computed only when the factory runs, so a null name or version fails then
    // rather than here.
    builder.factory = new LibraryVersionRegistrar(libraryName, versionFormatter);
    return builder.build();
  }
}
