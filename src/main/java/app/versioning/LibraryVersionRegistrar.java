/*
 * Instance factory that builds a LibraryVersion at creation time, asking its formatter to turn the
 * container's Context into a version string. It casts the container to ScopedInstanceContainer, so
 * it works only with containers of that type.
 */
package app.versioning;

import android.content.Context;

import feed.reader.di.InstanceContainer;
import feed.reader.di.InstanceFactory;
import feed.reader.di.ScopedInstanceContainer;

public final class LibraryVersionRegistrar implements InstanceFactory {
  public final String libraryName;
  public final LibraryVersionComponents.VersionFormatter formatter;

  public LibraryVersionRegistrar(String libraryName, LibraryVersionComponents.VersionFormatter versionFormatter) {
    this.libraryName = libraryName;
    this.formatter = versionFormatter;
  }

  @Override // feed.reader.di.InstanceFactory
  public final Object create(InstanceContainer container) {
    // A null name or a null formatter result makes the LibraryVersion constructor throw.
    return new LibraryVersion(this.libraryName,
        this.formatter.format((Context) ((ScopedInstanceContainer) container).get(Context.class)));
  }
}
