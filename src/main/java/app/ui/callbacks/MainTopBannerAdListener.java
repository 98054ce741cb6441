package app.ui.callbacks;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import feed.reader.app.ui.activities.MainActivity;

/**
 * Adds topMaxAdView to topBannerLayout when the top banner loads. Other events do nothing, so a
 * failed load leaves the layout empty.
 */
public final class MainTopBannerAdListener implements MaxAdViewAdListener {

    public final MainActivity activity;

    public MainTopBannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Both fields are set by MainSdkInitListener. A callback before that would find them
        // unset.
        // A refreshed banner loads again into the view that is already attached.
        if (activity.topMaxAdView.getParent() == null) {
            activity.topBannerLayout.addView(activity.topMaxAdView);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // No ops
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        // No ops
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // No ops
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // No ops
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        // No ops
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        // No ops
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // No ops
    }
}
