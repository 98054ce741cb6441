// Stand-in for a Play services ads internal (play-services-ads, not served): a transport-stream section reader around a section payload reader.
package com.google.android.gms.internal.ads;

public class zzaer {
    public final zzaeq reader;

    public zzaer(zzaeq reader) {
        this.reader = reader;
    }
}
