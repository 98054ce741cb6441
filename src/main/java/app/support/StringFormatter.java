/*
 * Tries each known pattern in turn against the trimmed text, and the first successful parse is
 * reformatted in the default locale's medium date style.
 */
package app.support;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats the raw date texts feeds carry (RFC 822 or ISO 8601) for display. */
public final class StringFormatter {
    private static final String[] PATTERNS = {
            "EEE, dd MMM yyyy HH:mm:ss Z",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
    };

    private StringFormatter() {
    }

    /** The date in the device's medium date format, or "" when the text matches no known pattern. */
    public static String formatDate(String rawDate) {
        if (rawDate == null) {
            return "";
        }
        for (String pattern : PATTERNS) {
            try {
                // A new SimpleDateFormat is made per attempt, since instances are not thread-safe,
                // and Locale.US parses English day and month names on any device. parse ignores
                // trailing text, so the more detailed patterns must come first.
                Date date = new SimpleDateFormat(pattern, Locale.US).parse(rawDate.trim());
                return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return "";
    }
}
