// Stand-in for AppLovin MAX's MaxAdViewAdListener (com.applovin:applovin-sdk, not served).
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
