/*
 * Stores primitive floats in an array with a separate size count; only slots below size hold live
 * elements. List methods box and unbox Float values. Mutators call BaseList's checkMutable first,
 * and indexed reads check against size rather than against array length. A full array grows to
 * size*3/2+1 slots.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzke;
import com.google.android.gms.internal.measurement.zzkf;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

public final class FloatArrayList extends BaseList implements RandomAccess, FloatList {
    public float[] array;
    /**
     * Number of live elements; it must never exceed array.length.
     */
    public int size;

    @Override
    public final boolean add(Object obj) {
        // Unboxes the value and appends it through addFloat; a null or non-Float argument throws
        // before the list changes.
        addFloat(((Float) obj).floatValue());
        return true;
    }

    // Copy with the given capacity; the capacity may not be smaller than the current size.
    @Override
    public final zzke zzd(int newCapacity) {
        // For example, size 4 with capacity 8 gives a copy with the same 4 elements and 4 zeroed
        // spare slots; capacity 3 is rejected.
        if (newCapacity >= this.size) {
            return new FloatArrayList(Arrays.copyOf(this.array, newCapacity), this.size);
        }
        throw new IllegalArgumentException();
    }

    public FloatArrayList() {
        this(new float[10], 0);
    }

    /**
     * Uses the given array without copying it; size must not exceed its length.
     */
    public FloatArrayList(float[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    public final void add(int index, Object obj) {
        float floatValue = ((Float) obj).floatValue();
        checkMutable();
        // An index equal to size is allowed and appends at the end.
        if (index < 0 || index > this.size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        float[] elements = this.array;
        if (this.size < elements.length) {
            // When there is room, the tail shifts right by one in place; arraycopy handles the
            // overlapping ranges.
            System.arraycopy(elements, index, elements, index + 1, this.size - index);
        } else {
            // The array is full, so the prefix and the shifted tail are copied into a larger
            // array, leaving slot index free.
            float[] grown = new float[(this.size * 3) / 2 + 1];
            System.arraycopy(elements, 0, grown, 0, index);
            System.arraycopy(this.array, index, grown, index + 1, this.size - index);
            this.array = grown;
        }
        this.array[index] = floatValue;
        this.size++;
        modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        checkMutable();
        Charset charset = zzkf.a;
        Objects.requireNonNull(collection);
        // Other collection types go through BaseList.addAll; only another FloatArrayList gets the
        // bulk array copy.
        if (!(collection instanceof FloatArrayList)) {
            return super.addAll(collection);
        }
        FloatArrayList floatArrayList = (FloatArrayList) collection;
        int otherSize = floatArrayList.size;
        // Adding an empty FloatArrayList returns false and leaves both the list and modCount
        // unchanged.
        if (otherSize == 0) {
            return false;
        }
        int currentSize = this.size;
        // Tests the sum without int overflow; a total above Integer.MAX_VALUE is reported as
        // OutOfMemoryError.
        if (Integer.MAX_VALUE - currentSize < otherSize) {
            throw new OutOfMemoryError();
        }
        int newSize = currentSize + otherSize;
        float[] elements = this.array;
        // Grows to exactly the new size: 8 live elements in 10 slots plus 5 more gives a 13-slot
        // array.
        if (newSize > elements.length) {
            this.array = Arrays.copyOf(elements, newSize);
        }
        // Only the other list's live elements are copied. Adding the list to itself also works,
        // because both sizes are read before size changes.
        System.arraycopy(floatArrayList.array, 0, this.array, this.size, floatArrayList.size);
        this.size = newSize;
        modCount++;
        return true;
    }

    public final void checkIndex(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    public final String outOfBoundsMessage(int index) {
        int currentSize = this.size;
        StringBuilder sb = new StringBuilder(35);
        sb.append("Index:");
        sb.append(index);
        sb.append(", Size:");
        sb.append(currentSize);
        return sb.toString();
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatArrayList)) {
            return super.equals(obj);
        }
        FloatArrayList floatArrayList = (FloatArrayList) obj;
        if (this.size != floatArrayList.size) {
            return false;
        }
        float[] otherElements = floatArrayList.array;
        for (int index = 0; index < this.size; index++) {
            // Compares bit patterns, so NaN equals NaN and 0.0f differs from -0.0f; spare slots
            // are never compared.
            if (Float.floatToIntBits(this.array[index]) != Float.floatToIntBits(otherElements[index])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int index) {
        checkIndex(index);
        return Float.valueOf(this.array[index]);
    }

    @Override
    public final int hashCode() {
        // Uses the same bit patterns as equals, so equal lists hash equally; for example, [1.0f]
        // hashes to 31 + 0x3F800000.
        int hash = 1;
        for (int index = 0; index < this.size; index++) {
            hash = (hash * 31) + Float.floatToIntBits(this.array[index]);
        }
        return hash;
    }

    @Override
    public final int indexOf(Object obj) {
        // Null and non-Float arguments are never found.
        if (!(obj instanceof Float)) {
            return -1;
        }
        float floatValue = ((Float) obj).floatValue();
        int count = this.size;
        for (int index = 0; index < count; index++) {
            // Uses primitive ==, so here NaN never matches and 0.0f matches -0.0f, unlike equals.
            if (this.array[index] == floatValue) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public final Object remove(int index) {
        checkMutable();
        checkIndex(index);
        float[] elements = this.array;
        float f = elements[index];
        // Removing the last element needs no shift; the freed slot keeps its old value but lies
        // past size.
        if (index < this.size - 1) {
            System.arraycopy(elements, index + 1, elements, index, (this.size - index) - 1);
        }
        this.size--;
        modCount++;
        return Float.valueOf(f);
    }

    @Override
    public final void removeRange(int start, int end) {
        checkMutable();
        // Only end < start is rejected; start equal to end removes nothing but still increments
        // modCount.
        if (end < start) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        float[] elements = this.array;
        // The tail from end moves down to start; for example, size 5 with range 1 to 3 leaves 3
        // elements.
        System.arraycopy(elements, end, elements, start, this.size - end);
        this.size -= end - start;
        modCount++;
    }

    @Override
    public final Object set(int index, Object obj) {
        // Replaces the value in place and returns the old one; modCount stays the same because the
        // size does not change.
        float floatValue = ((Float) obj).floatValue();
        checkMutable();
        checkIndex(index);
        float[] elements = this.array;
        float f = elements[index];
        elements[index] = floatValue;
        return Float.valueOf(f);
    }

    @Override
    public final int size() {
        return this.size;
    }

    /**
     * Uses the same size*3/2+1 growth: from the default 10 slots, the 11th element grows the array
     * to 16.
     */
    public final void addFloat(float f) {
        checkMutable();
        int oldSize = this.size;
        float[] elements = this.array;
        if (oldSize == elements.length) {
            float[] grown = new float[(oldSize * 3) / 2 + 1];
            System.arraycopy(elements, 0, grown, 0, oldSize);
            this.array = grown;
        }
        float[] current = this.array;
        int position = this.size;
        this.size = position + 1;
        current[position] = f;
    }

    // Creates an empty list and makes it immutable.
    static {
        new FloatArrayList(new float[0], 0).makeImmutable();
    }
}
