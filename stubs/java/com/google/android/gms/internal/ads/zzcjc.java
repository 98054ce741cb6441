// Stand-in for a Play services ads internal (play-services-ads, not served): a dynamite module that could not be loaded.
package com.google.android.gms.internal.ads;

public class zzcjc extends Exception {
    public zzcjc(Throwable cause) {
        super(cause);
    }
}
