// Stand-in for Google Mobile Ads' FullScreenContentCallback (play-services-ads, not served): what a
// full-screen ad reports when it shows and when it is dismissed.
package com.google.android.gms.ads;

/**
 * Google Mobile Ads' class also has onAdFailedToShowFullScreenContent, onAdImpression and
 * onAdClicked.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
