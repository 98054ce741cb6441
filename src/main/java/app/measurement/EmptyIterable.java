/*
 * Returns the shared EmptyIterator.INSTANCE on every call, so every caller gets the same iterator
 * object.
 */
package app.measurement;

import util.EmptyIterator;

import java.util.Iterator;

public final class EmptyIterable implements Iterable<Object> {
    @Override
    public final Iterator<Object> iterator() {
        return EmptyIterator.INSTANCE;
    }
}
