// Stand-in for a Play services ads internal (play-services-ads, not served): a track id generator; type only.
package com.google.android.gms.internal.ads;

public class zzafd {
}
