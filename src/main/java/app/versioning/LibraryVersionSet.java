/*
 * Produces a version string made of "name/version" entries separated by spaces. The entries given
 * at construction are formatted once. getVersionInfo appends whatever the PendingDelegateHolder's
 * set holds at call time, so entries added later appear without rebuilding this object.
 */
package app.versioning;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet implements VersionProvider {

  /**
   * Fixed after construction; the holder's entries are added per call, never merged into this
   * string.
   */
  public final String libraryVersions;

  public final PendingDelegateHolder versionHolder;

  public LibraryVersionSet(Set<LibraryInfo> versions, PendingDelegateHolder holder) {
    this.libraryVersions = formatVersions(versions);
    this.versionHolder = holder;
  }

  /**
   * Entries core/1.2 and net/3.0 give "core/1.2 net/3.0", in the set's iteration order; an empty
   * set gives "".
   */
  public static String formatVersions(Set<LibraryInfo> versions) {
    StringBuilder sb = new StringBuilder();
    Iterator<LibraryInfo> it = versions.iterator();
    while (it.hasNext()) {
      LibraryInfo next = it.next();
      sb.append(next.getLibraryName());
      sb.append('/');
      sb.append(next.getVersion());
      if (it.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

  @Override // app.versioning.VersionProvider
  public final String getVersionInfo() {
    PendingDelegateHolder holder = this.versionHolder;
    // A holder without a set has no versions registered.
    if (!(holder.value instanceof Set)) {
      return this.libraryVersions;
    }
    Set registered;
    // The set's lock is held only while wrapping it in an unmodifiable view.
    synchronized ((Set) holder.value) {
      registered = Collections.unmodifiableSet((Set) holder.value);
    }
    // With no extra entries the base string is returned alone, without a trailing space.
    if (registered.isEmpty()) {
      return this.libraryVersions;
    }
    // A base of "core/1.2" and a holder set containing net/3.0 give "core/1.2 net/3.0"; an empty
    // base gives a leading space.
    StringBuilder sb = new StringBuilder().append(this.libraryVersions).append(' ');
    Set latest;
    synchronized ((Set) holder.value) {
      latest = Collections.unmodifiableSet((Set) holder.value);
    }
    return sb.append(formatVersions(latest)).toString();
  }
}
