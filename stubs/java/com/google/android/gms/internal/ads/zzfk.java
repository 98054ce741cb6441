// Stand-in for a Play services ads internal (play-services-ads, not served): a timestamp adjuster; type only.
package com.google.android.gms.internal.ads;

public class zzfk {
}
