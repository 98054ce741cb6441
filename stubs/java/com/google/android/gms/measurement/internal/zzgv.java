// Stand-in for Play services measurement's event interceptor (not served).
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public interface zzgv {
    void zza(String origin, String name, Bundle params, long timestamp);
}
