/*
 * Once the AppLovin SDK has initialised, creates the main screen's MAX banners and starts loading
 * them as remote config allows, then notifies the activity through onMaxSdkInitialized. The top
 * banner needs both show_banner_ads_main_activity_top and show_max_banner_ad_main_activity_top;
 * the bottom banner needs only show_max_banner_ad_main_activity_bottom. Both banners use the same
 * MAX banner id, the banner_height dimension, full width and a white background. They differ only
 * in gravity and in the layout and listener each one uses.
 */
package app.ui.callbacks;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import feed.reader.startup.RemoteSettings;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bahrainjobapp.vacancies.R;

import f6.RemoteConfig;

import feed.reader.app.ui.activities.MainActivity;

public final class MainSdkInitListener implements AppLovinSdk.SdkInitializationListener {

    public final MainActivity activity;

    public MainSdkInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        if (RemoteConfig.getInstance().getBoolean("show_banner_ads_main_activity_top")
                && RemoteConfig.getInstance().getBoolean("show_max_banner_ad_main_activity_top")) {
            activity.topMaxAdView = new MaxAdView(RemoteSettings.getMaxBannerIdMainActivity(), activity);
            activity.topMaxAdView.setListener(new MainTopBannerAdListener(activity));
            int heightPx = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
            activity.topMaxAdView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.TOP));
            activity.topMaxAdView.setBackgroundColor(Color.WHITE);
            // Loading starts before topBannerLayout is assigned; MainTopBannerAdListener reads
            // that field only when the load completes.
            activity.topMaxAdView.loadAd();
            activity.topBannerLayout = activity.findViewById(R.id.bannerLayoutTop);
        }

        if (RemoteConfig.getInstance().getBoolean("show_max_banner_ad_main_activity_bottom")) {
            activity.bottomMaxAdView = new MaxAdView(RemoteSettings.getMaxBannerIdMainActivity(), activity);
            activity.bottomMaxAdView.setListener(new MainBottomBannerAdListener(activity));
            int heightPx = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
            activity.bottomMaxAdView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));
            activity.bottomMaxAdView.setBackgroundColor(Color.WHITE);
            activity.bottomMaxAdView.loadAd();
            activity.bottomBannerLayout = activity.findViewById(R.id.bannerLayoutBottom);
        }

        // Called whether or not any banner was created, so the activity cannot rely on
        // topMaxAdView or bottomMaxAdView being set.
        this.activity.onMaxSdkInitialized();
    }
}
