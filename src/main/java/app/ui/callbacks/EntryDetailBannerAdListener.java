package app.ui.callbacks;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/**
 * Bottom banner listener for entry detail screens. It attaches the MAX view only once an ad loads;
 * every other event is ignored.
 */
public final class EntryDetailBannerAdListener implements MaxAdViewAdListener {

    public final EntryDetailBaseActivity activity;

    public EntryDetailBannerAdListener(EntryDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Both fields come from EntryDetailBaseActivity.onCreate. If a load fails, the view is
        // never added and the layout stays empty.
        // A refreshed banner loads again into the view that is already attached.
        if (activity.maxAdView.getParent() == null) {
            activity.bottomAdLayout.addView(activity.maxAdView);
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
