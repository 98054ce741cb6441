/*
 * Static helpers that place ads into an activity's layouts and decide by elapsed time whether an
 * interstitial may be shown. The banner and native loaders each wrap a supplied AdView in a new
 * hidden FrameLayout and add it to a RelativeLayout found by id. They then size the ad, and a
 * listener reveals the container once loading finishes. shouldShowInterstitial compares a stored
 * last-shown time with a remotely configured cap. loadInterstitialAd starts a Facebook
 * interstitial load whose listener records each event in default shared preferences.
 */
package app.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bahrainjobapp.vacancies.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import feed.reader.startup.RemoteSettings;
import f6.RemoteConfig;
import logging.Logger;

import java.util.EnumSet;
import java.util.UUID;

@SuppressLint("DefaultLocale")
public final class AdManager {
    public static void loadBannerAd(Activity activity, AdView adView, String adUnitId, boolean isBottom) {

        FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                isBottom ? Gravity.BOTTOM : Gravity.TOP
        ));
        // Starts hidden so no empty space shows before the ad responds; BannerAdListener changes
        // the visibility later.
        container.setVisibility(View.GONE);

        // The bottom or top host layout must exist in the activity's content view, otherwise
        // addView is called on null.
        RelativeLayout layout = activity.findViewById(isBottom ? R.id.bannerLayoutBottom : R.id.bannerLayoutTop);
        layout.addView(container);

        BannerAdListener adListener = new BannerAdListener(container);

        AdSize adSize;
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Adaptive banners take their width in density-independent pixels: a 1080 px wide
            // screen at density 2.75 gives 392.7, truncated by the cast to 392 dp.
            int adWidth = (int) (widthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        } catch (Exception e) {
            // If measuring or sizing throws, fixed sizes are used instead: a smart banner at the
            // bottom, a standard banner at the top.
            adSize = isBottom ? AdSize.SMART_BANNER : AdSize.BANNER;
        }

        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(adListener);

        // The AdView must not already have another parent, or adding it to the container fails.
        container.removeAllViews();
        container.addView(adView);

        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    /**
     * Returns true when no interstitial has been recorded or enough seconds have passed since the
     * last one. A failed preference read leaves time at 0 and so allows showing, while an
     * exception during the comparison yields false.
     */
    public static boolean shouldShowInterstitial(Context context) {
        boolean shouldShow = false;
        long time = 0L;
        try {
            // Get last interstitial shown time from settings
            time = PreferenceManager.getDefaultSharedPreferences(context).getLong("interstitial_ad_last_shown", 0L);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception exception) {
                return shouldShow;
            }
        }

        // Check if the elapsed seconds reach the frequency capping, or nothing was shown yet
        try {
            // The absolute difference keeps delta non-negative even if the clock is now earlier
            // than the stored time.
            int delta = (int) (Math.abs(System.currentTimeMillis() - time) / 1000L);
            int frequencyCap = 120;
            try {
                // The remote cap in seconds replaces the default of 120; if the lookup throws, 120
                // stays.
                frequencyCap = (int) RemoteConfig.getInstance().getLong("interstitial_frequency_capping");
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean result = true;
            // Example with cap 120: shown 90 s ago gives false, 150 s ago gives true, and a stored
            // 0 means nothing was recorded and always gives true.
            if (delta < frequencyCap && time != 0L) {
                result = false;
            }
            shouldShow = result;
        } catch (Exception exception) {
        }
        return shouldShow;
    }

    public static void loadNativeAd(Activity activity, View messageLayout, AdView adView) {

        final FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        ));
        // Hidden until onAdLoaded below makes it visible; a failed load keeps it hidden.
        container.setVisibility(View.GONE);

        RelativeLayout layout = messageLayout.findViewById(R.id.radioNativeLayoutCenter);
        layout.addView(container);

        AdListener adListener = new AdListener() {
            @Override
            public final void onAdFailedToLoad(LoadAdError error) {
                try {
                    container.setVisibility(View.GONE);
                    container.setKeepScreenOn(false);
                } catch (Exception e) {
                    Logger.error("onAdFailedToLoad() error= %s", e.getMessage());
                }
            }

            @Override
            public final void onAdLoaded() {
                try {
                    container.setVisibility(View.VISIBLE);
                    container.setKeepScreenOn(false);
                } catch (Exception e) {
                    Logger.error("onAdLoaded() error= %s", e.getMessage());
                }
            }
        };

        adView.setAdUnitId(RemoteSettings.getNativeBannerAdUnitId());

        boolean isPortrait = true;
        try {
            // Falls back to portrait when the boolean resource cannot be read.
            isPortrait = activity.getResources().getBoolean(R.bool.is_portrait);
        } catch (Exception e) {
        }
        // Only landscape on a non-large screen gets the small banner; portrait, or any large
        // screen, gets the 300x250 medium rectangle.
        AdSize adSize = !isPortrait && !DeviceUtils.isLargeScreen(activity) ? AdSize.BANNER : AdSize.MEDIUM_RECTANGLE;

        adView.setAdSize(adSize);
        adView.setAdListener(adListener);

        container.addView(adView);
        final AdRequest request = new AdRequest.Builder()
                .build();

        adView.loadAd(request);
    }

    public static void loadInterstitialAd(final Activity activity, InterstitialAd fbInterstitialAd) {
        // Each callback that stores anything writes a new random UUID under its own preference
        // key, so the stored value changes on every event and any registered preference change
        // listener is notified even for repeated events.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                String token = UUID.randomUUID().toString();
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("on_interstitial_ad_loaded", token).apply();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                String token = UUID.randomUUID().toString();
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("on_interstitial_ad_failed", token).apply();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                String token = UUID.randomUUID().toString();
                try {
                    // Records the display time; an exception here is swallowed so the opened token
                    // below is still written.
                    InterstitialTimer.setLastShownTime(activity, System.currentTimeMillis());
                } catch (Exception exception) {
                }
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("on_interstitial_ad_opened", token).apply();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Skips loading when an ad is already loaded, so repeated calls do not replace a ready ad.
        if (!fbInterstitialAd.isAdLoaded()) {
            InterstitialAd.InterstitialAdLoadConfigBuilder builder = fbInterstitialAd.buildLoadAdConfig();
            builder.withAdListener(interstitialAdListener);
            // Asks the SDK to cache video assets along with the ad.
            builder.withCacheFlags(EnumSet.of(CacheFlag.VIDEO));
            fbInterstitialAd.loadAd(builder.build());
        }
    }

}
