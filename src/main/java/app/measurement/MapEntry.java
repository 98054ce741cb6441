/*
 * Holds a mutable key and value belonging to a SmallSortedMap and orders entries by key alone.
 * setValue calls the owner's checkMutable before writing, so a change made through an entry
 * follows the map's mutability. equals and hashCode follow the Map.Entry rules, so an entry
 * matches any Map.Entry with an equal key and value, and null matches null.
 */
package app.measurement;

import java.util.Map;

public final class MapEntry implements Map.Entry, Comparable {
    public final SmallSortedMap owner;
    public final Comparable key;
    public Object value;

    public MapEntry(SmallSortedMap smallSortedMap, Comparable key, Object value) {
        this.owner = smallSortedMap;
        this.key = key;
        this.value = value;
    }

    public final Comparable getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    public final Object setValue(Object newValue) {
        this.owner.checkMutable();
        Object oldValue = this.value;
        this.value = newValue;
        return oldValue;
    }

    @Override
    public final int compareTo(Object obj) {
        // Compares keys only; a non-MapEntry argument throws ClassCastException and a null key
        // throws NullPointerException.
        return this.key.compareTo(((MapEntry) obj).key);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Comparable ownKey = this.key;
        Object otherKey = entry.getKey();
        if (ownKey == null) {
            if (otherKey != null) {
                return false;
            }
        } else if (!ownKey.equals(otherKey)) {
            // Key equality comes from this entry's key, so a key type with asymmetric equals can
            // give different results in each direction.
            return false;
        }
        Object ownValue = this.value;
        Object otherValue = entry.getValue();
        return ownValue == null ? otherValue == null : ownValue.equals(otherValue);
    }

    @Override
    public final int hashCode() {
        Comparable ownKey = this.key;
        int valueHash = 0;
        int keyHash = ownKey == null ? 0 : ownKey.hashCode();
        Object ownValue = this.value;
        if (ownValue != null) {
            valueHash = ownValue.hashCode();
        }
        // Combines the two hashes with XOR; a null key with a null value hashes to 0.
        return keyHash ^ valueHash;
    }

    /**
     * Formats the entry as key=value; a null key or value prints as the text null.
     */
    public final String toString() {
        String keyText = String.valueOf(this.key);
        String valueText = String.valueOf(this.value);
        // The capacity is the exact output length: both texts plus one for the equals sign.
        StringBuilder sb = new StringBuilder(keyText.length() + 1 + valueText.length());
        sb.append(keyText);
        sb.append("=");
        sb.append(valueText);
        return sb.toString();
    }
}
