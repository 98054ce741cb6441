/*
 * Handles a finished program map section for one PID. When zza runs, it removes this PID from
 * extractor.e unless the extractor is in HLS mode, and it always decrements extractor.k. The pid
 * field is the only state it keeps, beyond the shared extractor it was built with.
 */
package app.media;

import com.google.android.gms.internal.ads.zzaeq;
import com.google.android.gms.internal.ads.zzaez;
import com.google.android.gms.internal.ads.zzafd;
import com.google.android.gms.internal.ads.zzfd;
import com.google.android.gms.internal.ads.zzfk;
import com.google.android.gms.internal.ads.zzws;

/** Reader of one program's map section, registered under its PID by SectionHandler. */
public final class ProgramMapReader implements zzaeq {
    public final zzaez extractor;
    public final int pid;

    public ProgramMapReader(zzaez extractor, int pid) {
        this.extractor = extractor;
        this.pid = pid;
    }

    @Override
    public void zza(zzfd section) {
        // The map has been read: outside HLS its reader is dropped, and one fewer map is due.
        if (extractor.mode != zzaez.MODE_HLS) {
            extractor.e.remove(pid);
        }
        extractor.k--;
    }

    /**
     * Needs no setup, so the timestamp adjuster, output and id generator it is given are ignored.
     */
    @Override
    public void zzb(zzfk timestampAdjuster, zzws output, zzafd idGenerator) {
    }
}
