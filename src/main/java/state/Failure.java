/*
 * An immutable holder whose cause is stored as given, null included.
 */
package state;

/** A state that ended with an exception. */
public class Failure {
    public final Throwable cause;

    public Failure(Throwable cause) {
        this.cause = cause;
    }
}
