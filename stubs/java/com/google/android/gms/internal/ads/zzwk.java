// Stand-in for a Play services ads internal (play-services-ads, not served): an extractor input over bytes, with a peek position.
package com.google.android.gms.internal.ads;

import java.io.EOFException;
import java.io.IOException;

public class zzwk implements zzwq {
    private final byte[] data;
    private int peekPosition;

    public zzwk(byte[] data) {
        this.data = data;
    }

    /** Peeks length bytes into target; false at the end of input when that is allowed. */
    public boolean zzm(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        if (peekPosition + length > data.length) {
            if (allowEndOfInput && peekPosition == data.length) {
                return false;
            }
            throw new EOFException();
        }
        System.arraycopy(data, peekPosition, target, offset, length);
        peekPosition += length;
        return true;
    }
}
