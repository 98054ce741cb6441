/*
 * Immutable pair of an index and a timestamp value, both fixed at construction.
 */
package app.media;

public final class IndexedTimestamp {
    public final int index;
    public final long timestampUs;

    public IndexedTimestamp(int index, long timestampUs) {
        this.index = index;
        this.timestampUs = timestampUs;
    }
}
