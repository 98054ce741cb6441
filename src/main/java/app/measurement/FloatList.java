/*
 * Declares an empty interface that extends zzke with no members of its own.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzke;

public interface FloatList extends zzke {
}
