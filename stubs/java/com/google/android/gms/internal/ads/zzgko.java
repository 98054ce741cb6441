// Stand-in for a Play services ads internal (play-services-ads, not served): a marker of ads components; type only.
package com.google.android.gms.internal.ads;

public interface zzgko {
}
