/*
 * Holds an index of entries as parallel arrays, where position i of offsets, sizes, timesUs and
 * flags all describe entry i, along with one format, a maximum size and a total duration. The
 * constructor passes checks that the four arrays have equal length to zzdy.zzd, then stores the
 * arrays without copying. The two search methods take a starting index that zzfn computes from
 * timesUs and the requested time. They then scan through flags for the nearest entry whose lowest
 * bit is set, and return -1 when there is none.
 */
package app.media;

import com.google.android.gms.internal.ads.zzack;
import com.google.android.gms.internal.ads.zzdy;
import com.google.android.gms.internal.ads.zzfn;

public final class ChunkIndex {
    public final zzack format;
    public final int[] sizes;
    public final long[] offsets;
    public final int length;

    public final int maxSize;


    public final long[] timesUs;


    public final int[] flags;

    public final long durationUs;

    /**
     * The caller's flags array is stored as is and its last element is changed in place, so the
     * caller sees that change too; an empty flags array is left alone.
     */
    public ChunkIndex(zzack format, long[] offsets, int[] sizes, int maxSize, long[] timesUs, int[] flags, long durationUs) {
        zzdy.zzd(sizes.length == timesUs.length);
        zzdy.zzd(offsets.length == timesUs.length);
        zzdy.zzd(flags.length == timesUs.length);
        this.format = format;
        this.offsets = offsets;
        this.sizes = sizes;
        this.maxSize = maxSize;
        this.timesUs = timesUs;
        this.flags = flags;
        this.durationUs = durationUs;
        this.length = offsets.length;
        if (flags.length > 0) {
            // Mark the last entry.
            flags[flags.length - 1] = flags[flags.length - 1] | 536870912;
        }
    }

    /**
     * Walks backward from the index that zzfn.zzd gives; for example, with flags {1, 0, 0, 1} and
     * a start index of 2, it checks 2, 1 and 0 and returns 0. A negative start index skips the
     * loop and returns -1.
     */
    public final int findSyncFrameAtOrBefore(long timeUs) {
        int index = zzfn.zzd(this.timesUs, timeUs, true, false);
        while (index >= 0) {
            if ((this.flags[index] & 1) != 0) {
                return index;
            }
            index--;
        }
        return -1;
    }

    /**
     * Walks forward from the zzfn.zzb index to the end of timesUs; with flags {0, 0, 1} and a
     * start index of 0 it returns 2.
     */
    public final int findSyncFrameAtOrAfter(long timeUs) {
        int index = zzfn.zzb(this.timesUs, timeUs, true, false);
        while (index < this.timesUs.length) {
            if ((this.flags[index] & 1) != 0) {
                return index;
            }
            index++;
        }
        return -1;
    }
}
