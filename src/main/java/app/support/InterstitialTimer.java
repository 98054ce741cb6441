/*
 * Stores the interstitial's last display time in default shared preferences. apply writes to disk
 * asynchronously, but later reads in this process see the new value at once.
 */
package app.support;

import android.content.Context;
import android.preference.PreferenceManager;

/** When an interstitial was last shown ("interstitial_ad_last_shown", millis), for AdManager's frequency capping. */
public final class InterstitialTimer {
    private InterstitialTimer() {
    }

    public static void setLastShownTime(Context context, long millis) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("interstitial_ad_last_shown", millis).apply();
    }
}
