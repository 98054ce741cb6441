/*
 * Holds a one-way mutability flag: once makeImmutable runs, every later checkMutable call throws
 * UnsupportedOperationException.
 */
package app.measurement;

/** Owner of MapEntry values; once immutable its entries refuse setValue. */
public class SmallSortedMap {
    public static int version;

    private boolean immutable;

    public void makeImmutable() {
        immutable = true;
    }

    public void checkMutable() {
        if (immutable) {
            throw new UnsupportedOperationException();
        }
    }
}
