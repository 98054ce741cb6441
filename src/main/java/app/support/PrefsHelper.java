package app.support;

/** The app's saved preferences, keyed as the code reads them. */
public final class PrefsHelper {
    private PrefsHelper() {
    }
}
