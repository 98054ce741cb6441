/*
 * One method returns the combined version text.
 */
package app.versioning;

/** Publishes the libraries' versions as one user-agent string. */
public interface VersionProvider {
    String getVersionInfo();
}
