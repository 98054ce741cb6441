/*
 * Runnable that builds a string map holding the event "precacheComplete", both source strings and
 * totalBytes as decimal text, then hands it to zzcnf.a together with reporter.
 */
package app.media;

import com.google.android.gms.internal.ads.zzcnf;

import java.util.HashMap;

public final class PrecacheCompleteTask implements Runnable {
    public final String cachedSrc;
    public final zzcnf reporter;
    public final String src;
    public final int totalBytes;

    public PrecacheCompleteTask(zzcnf reporter, String src, String cachedSrc, int totalBytes) {
        this.reporter = reporter;
        this.src = src;
        this.cachedSrc = cachedSrc;
        this.totalBytes = totalBytes;
    }

    @Override
    public final void run() {
        HashMap hashMap = new HashMap();
        hashMap.put("event", "precacheComplete");
        hashMap.put("src", this.src);
        hashMap.put("cachedSrc", this.cachedSrc);
        // All map values are strings, so the byte count is converted, for example 1024 becomes
        // "1024".
        hashMap.put("totalBytes", Integer.toString(this.totalBytes));
        zzcnf.a(this.reporter, hashMap);
    }
}
