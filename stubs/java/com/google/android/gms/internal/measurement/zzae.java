// Stand-in for Play services measurement's script array value (not served): elements by index.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public class zzae {
    private final List<Object> elements;

    public zzae(List<?> elements) {
        this.elements = new ArrayList<>(elements);
    }

    public int zzc() {
        return elements.size();
    }

    public Object zze(int index) {
        return index < elements.size() ? elements.get(index) : null;
    }
}
