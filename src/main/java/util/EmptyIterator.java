/*
 * Stateless, so the one shared INSTANCE serves every caller; remove falls back to Iterator's
 * default, which throws UnsupportedOperationException.
 */
package util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class EmptyIterator implements Iterator<Object> {
    public static final EmptyIterator INSTANCE = new EmptyIterator();

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
