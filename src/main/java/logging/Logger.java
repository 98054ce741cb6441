/*
 * Static helpers that send messages to the Android log under one fixed tag.
 */
package logging;

import android.util.Log;

/** The app's printf-style log. */
public final class Logger {
    private static final String TAG = "FeedReader";

    private Logger() {
    }

    public static void info(String format, Object... args) {
        // With no arguments the format is logged as is, so a literal percent sign cannot make
        // String.format throw.
        Log.i(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
