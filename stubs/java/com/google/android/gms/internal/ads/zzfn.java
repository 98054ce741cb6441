// Stand-in for a Play services ads internal (play-services-ads, not served): binary searches over sorted long arrays.
package com.google.android.gms.internal.ads;

import java.util.Arrays;

public final class zzfn {
    /** Index of the last element below (or, inclusive, equal to) value; -1 if none. */
    public static int zzd(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    /** Index of the first element above (or, inclusive, equal to) value; length if none. */
    public static int zzb(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = ~index;
        } else {
            while (++index < array.length && array[index] == value) {
            }
            if (inclusive) {
                index--;
            }
        }
        return stayInBounds ? Math.min(array.length - 1, index) : index;
    }
}
