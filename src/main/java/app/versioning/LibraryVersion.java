/*
 * Immutable value pairing a library name with a version string, both required non-null. It is
 * equal to any LibraryInfo with the same name and version, not only to another LibraryVersion, and
 * its hash mixes both strings.
 */
package app.versioning;

import java.util.Objects;

import javax.annotation.Nonnull;

public final class LibraryVersion extends LibraryInfo {

  public final String libraryName;

  public final String version;

  public LibraryVersion(String libraryName, String version) {
    // A null name or version throws NullPointerException with this message, so the getters never
    // return null.
    Objects.requireNonNull(libraryName, "Null libraryName");
    this.libraryName = libraryName;
    Objects.requireNonNull(version, "Null version");
    this.version = version;
  }

  @Override // app.versioning.LibraryInfo
  @Nonnull
  public final String getLibraryName() {
    return this.libraryName;
  }

  @Override // app.versioning.LibraryInfo
  @Nonnull
  public final String getVersion() {
    return this.version;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // Compares through the getters, so other LibraryInfo implementations with matching values are
    // equal too.
    if (obj instanceof LibraryInfo) {
      LibraryInfo other = (LibraryInfo) obj;
      return this.libraryName.equals(other.getLibraryName()) && this.version.equals(other.getVersion());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // The name's hash is XORed with 1000003 and multiplied by it, with int overflow wrapping, then
    // XORed with the version's hash, so swapping name and version usually gives a different
    // result.
    return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
  }

  @Override
  public final String toString() {
    // For the name "core" and version "1.2" this gives "LibraryVersion{libraryName=core,
    // version=1.2}".
    return new StringBuilder("LibraryVersion{libraryName=").append(this.libraryName)
        .append(", version=").append(this.version).append("}").toString();
  }
}
