// Stand-in for a Play services ads internal (play-services-ads, not served): program metadata of the app.
package com.google.android.gms.internal.ads;

public class zzajp {
    public final boolean hasPackage;
    public final String digest;
    public final boolean hasVersion;
    public final Attestation attestation;

    public zzajp(boolean hasPackage, String digest, boolean hasVersion, Attestation attestation) {
        this.hasPackage = hasPackage;
        this.digest = digest;
        this.hasVersion = hasVersion;
        this.attestation = attestation;
    }

    public static class Attestation {
        public final boolean present;
        public final int status;

        public Attestation(boolean present, int status) {
            this.present = present;
            this.status = status;
        }

        public boolean zze() {
            return present;
        }

        public int zza() {
            return status;
        }
    }

    public boolean zzae() {
        return hasPackage;
    }

    public String zzh() {
        return digest;
    }

    public boolean zzaf() {
        return hasVersion;
    }

    public Attestation zzf() {
        return attestation;
    }
}
