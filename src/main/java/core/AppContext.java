/*
 * A static holder: set stores the argument's application Context, and get returns null until set
 * has run.
 */
package core;

import android.content.Context;

/** The application Context, set once by the Application for code that has no Context at hand. */
public final class AppContext {
    private static Context context;

    public static void set(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
