/*
 * Parcelable creator that rebuilds zzatr objects through their Parcel constructor and allocates
 * zzatr arrays of the requested size.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzatr;

public final class RecordCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzatr[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new zzatr(parcel);
    }
}
