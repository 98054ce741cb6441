// Stand-in for a Play services ads internal (play-services-ads, not served): the video precache reporter; passes precache events to the ad's JavaScript.
package com.google.android.gms.internal.ads;

import java.util.HashMap;

public class zzcnf {
    private final zzcop webView;

    public zzcnf(zzcop webView) {
        this.webView = webView;
    }

    public static void a(zzcnf reporter, HashMap<String, String> event) {
        reporter.webView.zzd("onPrecacheEvent", event);
    }
}
