/*
 * Iterates over the characters of a zzat's string field c and yields each one as a new
 * single-character zzat. For c of length 3 it returns three values; for an empty c, next throws
 * NoSuchElementException at once.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzat;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CharIterator implements Iterator {
    public final zzat value;
    public int index;

    public CharIterator(zzat value) {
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
        String character = String.valueOf(this.value.c.charAt(this.index));
        this.index++;
        return new zzat(character);
    }
}
