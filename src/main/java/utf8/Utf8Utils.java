/*
 * A static check of a truncated UTF-8 tail; limit minus index is the number of continuation bytes
 * that follow the lead byte, from 0 to 2.
 */
package utf8;

public final class Utf8Utils {
    private static final int MALFORMED = -1;

    /**
     * State of a UTF-8 sequence cut off at limit; bytes[index - 1] is its lead byte. MALFORMED if
     * the bytes seen so far are already invalid, otherwise the bytes packed into a non-zero int.
     */
    public static int incompleteState(byte[] bytes, int index, int limit) {
        int byte1 = bytes[index - 1];
        switch (limit - index) {
            case 0:
                // The comparisons are on signed bytes. Greater than (byte) 0xF4 therefore covers
                // 0xF5 to 0xFF and also 0x00 to 0x7F. Greater than (byte) 0xBF covers every byte
                // outside 0x80 to 0xBF.
                return byte1 > (byte) 0xF4 ? MALFORMED : byte1;
            case 1:
                return byte1 > (byte) 0xF4 || bytes[index] > (byte) 0xBF ? MALFORMED : byte1 ^ (bytes[index] << 8);
            case 2:
                return byte1 > (byte) 0xF4 || bytes[index] > (byte) 0xBF || bytes[index + 1] > (byte) 0xBF
                        ? MALFORMED : byte1 ^ (bytes[index] << 8) ^ (bytes[index + 1] << 16);
            default:
                throw new AssertionError();
        }
    }
}
