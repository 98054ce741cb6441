/*
 * Walks a zzae source by position from 0 and returns zze(index) for each index below zzc(), which
 * is read again on every call. Past the end, next throws NoSuchElementException naming the index,
 * such as Out of bounds index: 4.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzae;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ElementIterator implements Iterator {
    public final zzae source;
    public int index;

    public ElementIterator(zzae source) {
        this.source = source;
        this.index = 0;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.source.zzc();
    }

    @Override
    public final Object next() {
        if (this.index < this.source.zzc()) {
            return this.source.zze(this.index++);
        }
        StringBuilder sb = new StringBuilder(32);
        sb.append("Out of bounds index: ");
        sb.append(this.index);
        throw new NoSuchElementException(sb.toString());
    }
}
