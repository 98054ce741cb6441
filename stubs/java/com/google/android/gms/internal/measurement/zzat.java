// Stand-in for Play services measurement's script string value (not served).
package com.google.android.gms.internal.measurement;

public class zzat {
    public final String c;

    public zzat(String value) {
        this.c = value;
    }
}
