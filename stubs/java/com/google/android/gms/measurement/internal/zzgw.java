// Stand-in for Play services measurement's event listener (not served).
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public interface zzgw {
    void zza(String origin, String name, Bundle params, long timestamp);
}
