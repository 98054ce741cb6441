// Stand-in for a Play services ads internal (play-services-ads, not served): the store-picture handler; reports failures to the ad's JavaScript.
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

public class zzcan {
    private final zzcop webView;

    public zzcan(zzcop webView) {
        this.webView = webView;
    }

    public void zzg(String message) {
        Map<String, String> params = new HashMap<>();
        params.put("message", message);
        params.put("action", "storePicture");
        webView.zzd("onError", params);
    }
}
