// Stand-in for a Play services ads internal (play-services-ads, not served): argument checks.
package com.google.android.gms.internal.ads;

public final class zzdy {
    public static void zzd(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
