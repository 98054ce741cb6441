/*
 * Reads one variable-length integer: the first byte's leading zero bits count how many more bytes
 * follow, the marker bit is cleared, and the following bytes are appended big-endian. Each
 * successful read adds its byte count to totalBytesRead.
 */
package app.media;

import com.google.android.gms.internal.ads.zzfd;
import com.google.android.gms.internal.ads.zzwk;
import com.google.android.gms.internal.ads.zzwq;

import java.io.IOException;

public final class EbmlVarintReader {
    public final zzfd scratch;
    public int totalBytesRead;

    public EbmlVarintReader() {
        this.scratch = new zzfd(8);
    }

    public final long readVint(zzwq input) throws IOException {
        zzwk reader = (zzwk) input;
        reader.zzm(this.scratch.zzH(), 0, 1, false);
        int firstByte = this.scratch.zzH()[0] & 255;
        // A zero first byte has no marker bit, so Long.MIN_VALUE is returned and the byte is not
        // counted.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        // The position of the leading set bit gives the number of extra bytes.
        int mask = 128;
        int extraBytes = 0;
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        // Example: first byte 0x41 gives mask 0x40, extraBytes 1 and value 1; a next byte of 0x02
        // makes 0x0102 = 258, and 2 bytes are counted.
        int value = firstByte & ~mask;
        reader.zzm(this.scratch.zzH(), 1, extraBytes, false);
        int index = 0;
        while (index < extraBytes) {
            index++;
            value = (this.scratch.zzH()[index] & 255) + (value << 8);
        }
        this.totalBytesRead += extraBytes + 1;
        return value;
    }
}
