/*
 * Masks the configuration's screenLayout down to its size bits; large and extra-large both count,
 * since their constants sit above normal.
 */
package app.support;

import android.app.Activity;
import android.content.res.Configuration;

/** Facts about the device's screen. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Large or extra-large screens (tablets). */
    public static boolean isLargeScreen(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
