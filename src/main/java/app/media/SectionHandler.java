/*
 * Reuses two untyped fields differently depending on which constructor built the object. The zzaez
 * constructor pairs a 4-byte zzfc buffer with the extractor for parsing sections in zza(zzfd). The
 * Map constructor pairs a message name with a map for zzb(Object). The no-argument constructor
 * sets a ConcurrentHashMap and a ReferenceQueue. Calling a method on an object built by a
 * different constructor fails with ClassCastException, because each method casts the fields to its
 * own types.
 */
package app.media;

import com.google.android.gms.internal.ads.zzaeq;
import com.google.android.gms.internal.ads.zzaer;
import com.google.android.gms.internal.ads.zzaez;
import com.google.android.gms.internal.ads.zzafd;
import com.google.android.gms.internal.ads.zzcop;
import com.google.android.gms.internal.ads.zzfc;
import com.google.android.gms.internal.ads.zzfd;
import com.google.android.gms.internal.ads.zzfk;
import com.google.android.gms.internal.ads.zzfwm;
import com.google.android.gms.internal.ads.zzws;

import java.lang.ref.ReferenceQueue;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SectionHandler implements zzaeq, zzfwm {
    public final Object holder;
    public final Object context;

    /**
     * Needs the Map constructor: the target receives "sendMessageToNativeJs" and the stored map
     * through zzd.
     */
    @Override
    public final void zzb(Object target) {
        ((zzcop) target).zzd((String) this.holder, (Map) this.context);
    }

    public SectionHandler(zzaez extractor) {
        this.context = extractor;
        this.holder = new zzfc(new byte[4], 4);
    }

    @Override
    public final void zza(zzfd data) {
        // The first zzk value must be 0 and the next must have bit 128 set; otherwise the section
        // is ignored without registering anything.
        if (data.zzk() != 0) {
            return;
        }
        if ((data.zzk() & 128) == 0) {
            return;
        }
        data.zzG(6);
        // The remaining bytes after zzG(6) are read as 4-byte entries, so 12 bytes give 3 entries,
        // and any leftover bytes are not read.
        int count = data.zza() / 4;
        for (int i = 0; i < count; i++) {
            data.zzA((zzfc) this.holder, 4);
            // The widths 16, 3 and 13 add up to the 32 bits of one entry; entries with number 0
            // have their last 13 bits skipped.
            int programNumber = ((zzfc) this.holder).zzc(16);
            ((zzfc) this.holder).zzj(3);
            if (programNumber == 0) {
                ((zzfc) this.holder).zzj(13);
            } else {
                int pid = ((zzfc) this.holder).zzc(13);
                // A pid that already has a reader is left alone, so k counts only new
                // registrations.
                if (((zzaez) this.context).e.get(pid) == null) {
                    ((zzaez) this.context).e.put(pid, new zzaer(new ProgramMapReader((zzaez) this.context, pid)));
                    ((zzaez) this.context).k += 1;
                }
            }
        }
        // Outside MODE_HLS the entry under key 0 is removed from e after every parsed section.
        if (((zzaez) this.context).mode != zzaez.MODE_HLS) {
            ((zzaez) this.context).e.remove(0);
        }
    }

    /**
     * Left empty, so this handler needs no setup before zza(zzfd) is called.
     */
    @Override
    public final void zzb(zzfk output, zzws extractorOutput, zzafd idGenerator) {
    }

    @Override
    public final void zza(Throwable th) {
    }

    public SectionHandler() {
        this.holder = new ConcurrentHashMap(16, 0.75f, 10);
        this.context = new ReferenceQueue();
    }

    public SectionHandler(Map map) {
        this.holder = "sendMessageToNativeJs";
        this.context = map;
    }
}
