// Stand-in for a Play services ads internal (play-services-ads, not served): a handler of messages from an ad's JavaScript.
package com.google.android.gms.internal.ads;

import java.util.Map;

public interface zzbrt<T> {
    void zza(T target, Map<String, String> params);
}
