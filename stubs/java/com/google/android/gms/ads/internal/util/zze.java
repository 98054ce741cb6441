// Stand-in for the Play services ads internal logger (play-services-ads, not served).
package com.google.android.gms.ads.internal.util;

import android.util.Log;

public final class zze {
    public static void zza(String message) {
        Log.v("Ads", message);
    }
}
