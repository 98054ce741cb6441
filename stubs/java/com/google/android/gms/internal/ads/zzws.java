// Stand-in for a Play services ads internal (play-services-ads, not served): an extractor output; type only.
package com.google.android.gms.internal.ads;

public interface zzws {
}
