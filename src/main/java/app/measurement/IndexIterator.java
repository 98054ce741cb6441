/*
 * Yields the positions from 0 up to the length of a zzat's string field c, each as a new zzat
 * holding the decimal text of that position. For c of length 3 it returns 0, 1 and 2, and then
 * next throws NoSuchElementException.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzat;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexIterator implements Iterator {
    public final zzat value;
    public int index;

    public IndexIterator(zzat value) {
        this.value = value;
        this.index = 0;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.value.c.length();
    }

    @Override
    public final Object next() {
        if (this.index >= this.value.c.length()) {
            throw new NoSuchElementException();
        }
        int position = this.index;
        this.index = position + 1;
        return new zzat(String.valueOf(position));
    }
}
