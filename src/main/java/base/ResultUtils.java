/*
 * Reads the exception out of an Outcomes.Failure; any other object, including null, gives null.
 */
package base;

import outcome.Outcomes;

public final class ResultUtils {
    /** The exception of a failed outcome, or null for a success. */
    public static Throwable exceptionOf(Object outcome) {
        return outcome instanceof Outcomes.Failure ? ((Outcomes.Failure) outcome).exception : null;
    }
}
