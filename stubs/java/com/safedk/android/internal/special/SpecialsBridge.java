// Stand-in for SafeDK's SpecialsBridge (injected at build time by AppLovin's SafeDK plugin, not
// served): forwards to the wrapped call.
package com.safedk.android.internal.special;

import com.applovin.mediation.ads.MaxAdView;

public final class SpecialsBridge {
    public static void maxAdViewDestroy(MaxAdView adView) {
        adView.destroy();
    }
}
