// Stand-in for a Play services instance-id value accessor (play-services-iid, not served).
package com.google.android.gms.iid;

public interface zzaj<T> {
    T get();
}
