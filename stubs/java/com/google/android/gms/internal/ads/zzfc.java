// Stand-in for a Play services ads internal (play-services-ads, not served): a bit reader over bytes.
package com.google.android.gms.internal.ads;

public class zzfc {
    public byte[] data;
    private int bitPosition;

    public zzfc(byte[] data, int limit) {
        this.data = data;
    }

    public void reset(byte[] data) {
        this.data = data;
        this.bitPosition = 0;
    }

    /** Reads the next bits as an unsigned value, most significant bit first. */
    public int zzc(int numBits) {
        int value = 0;
        for (int i = 0; i < numBits; i++) {
            int bit = (data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1;
            value = (value << 1) | bit;
            bitPosition++;
        }
        return value;
    }

    public void zzj(int numBits) {
        bitPosition += numBits;
    }
}
