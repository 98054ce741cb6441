// Stand-in for a Play services ads internal (play-services-ads, not served): fetches the app's program metadata from the ads service; here no such service is reachable, so there is none.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzfmp {
    public static zzajp zza(Context context, String packageName, String versionCode) {
        return null;
    }
}
