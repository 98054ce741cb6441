/*
 * Subclasses supply a name and a version string.
 */
package app.versioning;

/** A library's name and version. */
public abstract class LibraryInfo {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
