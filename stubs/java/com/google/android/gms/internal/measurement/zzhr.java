// Stand-in for Play services measurement's flag factory (not served); type only.
package com.google.android.gms.internal.measurement;

public class zzhr {
}
