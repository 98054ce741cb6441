/*
 * Holds one zzee service, set in the constructor and never replaced.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzee;

/** The activity-lifecycle side of a measurement client. */
public class ConfigHolder {
    public final zzee service;

    public ConfigHolder(zzee service) {
        this.service = service;
    }
}
