// Stand-in for a Play services ads internal (play-services-ads, not served): the ads flag store holding its preferences.
package com.google.android.gms.internal.ads;

import android.content.SharedPreferences;

public class zzblh {
    public final SharedPreferences e;

    public zzblh(SharedPreferences preferences) {
        this.e = preferences;
    }
}
