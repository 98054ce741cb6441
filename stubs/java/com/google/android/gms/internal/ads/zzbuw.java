// Stand-in for a Play services ads internal (play-services-ads, not served): a JavaScript engine session inside a web view.
package com.google.android.gms.internal.ads;

public class zzbuw implements zzbvu {
}
