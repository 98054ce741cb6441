// Stand-in for Play services measurement's flag base class (not served): a named flag with a
// default value whose raw values subclasses convert in a(Object).
package com.google.android.gms.internal.measurement;

public abstract class zzhu {
    private final zzhr factory;
    private final String name;
    private final Object defaultValue;

    public zzhu(zzhr factory, String name, Object defaultValue) {
        this.factory = factory;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public abstract Object a(Object raw);

    public String zzc() {
        return name;
    }
}
