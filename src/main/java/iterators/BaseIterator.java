/*
 * Yields elements lazily from computeNext, which hasNext calls at most once per element.
 */
package iterators;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator whose subclass computes each element on demand: computeNext() calls setNext(value)
 * or done(). state: 1 ready, 2 not ready, 3 done, 4 failed.
 */
public abstract class BaseIterator<T> implements Iterator<T> {
    protected int state = 2;
    private T nextValue;

    protected abstract void computeNext();

    protected final void setNext(T value) {
        nextValue = value;
        state = 1;
    }

    protected final void done() {
        state = 3;
    }

    @Override
    public boolean hasNext() {
        if (state == 4) {
            throw new IllegalStateException();
        }
        if (state == 3) {
            return false;
        }
        if (state == 1) {
            return true;
        }
        // The state is marked failed before computing. If computeNext throws, or returns without
        // calling setNext or done, the state stays 4: this call then returns false or propagates
        // the exception, and the next hasNext throws IllegalStateException.
        state = 4;
        computeNext();
        return state == 1;
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Back to not ready, so the next hasNext computes a new element; nextValue is cleared so
        // the iterator no longer refers to the returned one.
        state = 2;
        T value = nextValue;
        nextValue = null;
        return value;
    }
}
