// Stand-in for Play services measurement's flag overrides (not served); type only.
package com.google.android.gms.internal.measurement;

public class zzhi {
}
