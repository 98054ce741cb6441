/*
 * Banner ad listener that reveals the container AdManager.loadBannerAd creates hidden; the
 * container becomes visible whether loading succeeds or fails.
 */
package app.support;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener {

    public final ViewGroup container;

    public BannerAdListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdLoaded() {
        container.setVisibility(View.VISIBLE);
    }
}
