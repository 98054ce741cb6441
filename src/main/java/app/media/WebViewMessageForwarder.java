/*
 * Message handler that forwards each incoming parameter map to delegate, putting the stored
 * webView in place of the incoming object.
 */
package app.media;

import com.google.android.gms.internal.ads.zzbrt;
import com.google.android.gms.internal.ads.zzbuw;
import com.google.android.gms.internal.ads.zzbvu;
import com.google.android.gms.internal.ads.zzcop;

import java.util.Map;

public final class WebViewMessageForwarder implements zzbrt {
    public final zzbrt<? super zzbvu> delegate;

    public final zzbuw webView;

    public WebViewMessageForwarder(zzbuw webView, zzbrt delegate) {
        this.webView = webView;
        this.delegate = delegate;
    }

    @Override
    public final void zza(Object obj, Map map) {
        // The cast requires obj to be a zzcop; any other type throws ClassCastException before
        // delegate is called.
        zzcop sender = (zzcop) obj;
        this.delegate.zza(this.webView, map);
    }
}
