package app.support;

/** The app's shared helpers for activities, sharing and links. */
public final class AppUtils {
    private AppUtils() {
    }
}
