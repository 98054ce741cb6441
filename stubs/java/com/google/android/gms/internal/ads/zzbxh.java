// Stand-in for a Play services ads internal (play-services-ads, not served): the adapter creator; type only.
package com.google.android.gms.internal.ads;

public interface zzbxh {
}
