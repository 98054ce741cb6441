// Stand-in for a Play services ads internal (play-services-ads, not served): a JavaScript engine session that can be ended.
package com.google.android.gms.internal.ads;

public interface zzbvv {
    void zzc();
}
