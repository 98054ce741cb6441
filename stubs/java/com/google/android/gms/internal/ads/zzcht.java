// Stand-in for a Play services ads internal (play-services-ads, not served): the signal generator; type only.
package com.google.android.gms.internal.ads;

public interface zzcht {
}
