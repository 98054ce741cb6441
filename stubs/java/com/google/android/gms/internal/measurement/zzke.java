// Stand-in for the protobuf list interface shaded into Play services measurement (not served).
package com.google.android.gms.internal.measurement;

import java.util.List;

public interface zzke extends List<Object> {
    zzke zzd(int capacity);
}
