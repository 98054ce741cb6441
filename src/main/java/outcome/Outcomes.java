/*
 * Failure's constructor is package-private, so outside this package a failure can be made only
 * through createFailure. Callers tell outcomes apart with instanceof Outcomes.Failure.
 */
package outcome;

/** Outcome values: a failure is a Outcomes.Failure holding its exception, anything else a success. */
public final class Outcomes {
    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public static Object createFailure(Throwable exception) {
        return new Failure(exception);
    }
}
