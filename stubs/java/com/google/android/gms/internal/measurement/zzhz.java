// Stand-in for the Optional shaded into Play services measurement (not served); type only.
package com.google.android.gms.internal.measurement;

public abstract class zzhz<T> {
}
