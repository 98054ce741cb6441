/*
 * Gives list subclasses a one-way switch from mutable to immutable.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzke;

import java.util.AbstractList;

/** A list that can be made immutable; every mutator calls checkMutable() first. */
public abstract class BaseList extends AbstractList<Object> implements zzke {
    /**
     * Starts true; makeImmutable is its only writer, so once false it stays false.
     */
    private boolean isMutable = true;

    /** Throws once the list is immutable. */
    public void checkMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    /** Makes the list immutable. */
    public void makeImmutable() {
        isMutable = false;
    }
}
