package app.ui.callbacks;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import feed.reader.app.ui.activities.EntryDetailsActivity;

/**
 * MAX banner listener for EntryDetailsActivity. When an ad loads it adds the activity's maxAdView
 * to bannerLayout; every other event does nothing.
 */
public final class EntryDetailsBannerAdListener implements MaxAdViewAdListener {

    public final EntryDetailsActivity activity;

    public EntryDetailsBannerAdListener(EntryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Both activity fields must be set before the load completes. A failed load never attaches
        // the view, so the layout stays empty.
        // A refreshed banner loads again into the view that is already attached.
        if (activity.maxAdView.getParent() == null) {
            activity.bannerLayout.addView(activity.maxAdView);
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
