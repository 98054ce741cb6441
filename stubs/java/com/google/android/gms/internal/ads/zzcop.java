// Stand-in for a Play services ads internal (play-services-ads, not served): the ad web view: sends messages to the ad's JavaScript.
package com.google.android.gms.internal.ads;

import java.util.Map;

public interface zzcop {
    void zzd(String message, Map<String, ?> params);

    void destroy();
}
