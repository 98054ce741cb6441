// Stand-in for a Play services ads internal (play-services-ads, not served): an MP4 track; type only.
package com.google.android.gms.internal.ads;

public class zzack {
}
