// Stand-in for AppLovin MAX's MaxAd (com.applovin:applovin-sdk, not served).
package com.applovin.mediation;

/**
 * Only getAdUnitId is declared here; MAX's MaxAd also has getNetworkName and getRevenue.
 */
public interface MaxAd {
    String getAdUnitId();
}
