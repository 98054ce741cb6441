// Stand-in for a Play services ads internal (play-services-ads, not served): a byte reader with a position.
package com.google.android.gms.internal.ads;

public class zzfd {
    private final byte[] data;
    private int position;
    private final int limit;

    public zzfd(int length) {
        this(new byte[length]);
    }

    public zzfd(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public byte[] zzH() {
        return data;
    }

    /** readUnsignedByte */
    public int zzk() {
        return data[position++] & 255;
    }

    /** skipBytes */
    public void zzG(int count) {
        position += count;
    }

    /** bytes left */
    public int zza() {
        return limit - position;
    }

    /** Reads length bytes into the bit reader, which starts over at them. */
    public void zzA(zzfc bits, int length) {
        byte[] read = new byte[length];
        System.arraycopy(data, position, read, 0, length);
        position += length;
        bits.reset(read);
    }
}
