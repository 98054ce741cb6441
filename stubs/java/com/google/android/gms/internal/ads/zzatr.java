// Stand-in for a Play services ads internal (play-services-ads, not served): a parcelable record holding one string.
package com.google.android.gms.internal.ads;

import android.os.Parcel;

public class zzatr {
    public final String value;

    public zzatr(Parcel parcel) {
        this.value = parcel.readString();
    }
}
