/*
 * Wraps each String from another iterator in a new zzat and delegates hasNext directly. An element
 * that is not a String makes next throw ClassCastException.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzat;

import java.util.Iterator;

public final class WrappedStringIterator implements Iterator {
    public final Iterator iterator;

    public WrappedStringIterator(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return new zzat((String) this.iterator.next());
    }
}
