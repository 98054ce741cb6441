/*
 * Reads app settings from the shared remote config instance. fetchRemoteConfig sets a 20-minute
 * minimum fetch interval, loads defaults and starts a fetch-and-activate. It stores in startFetch
 * a task that completes after DefaultFeedsFetchListener has handled the result. Each getter reads
 * one key; those for ad unit ids and the API version swap a blank or whitespace-only value for a
 * fixed fallback, and the request limit is raised to at least 3.
 */
package feed.reader.startup;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import f6.ApplySettingsTask;
import f6.ConfigSettings;
import f6.RemoteConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class RemoteSettings {
    /** The fetch started with the app and its listener; the first import of the default feeds waits for it. */
    public static volatile Task<Void> startFetch;

    /**
     * Every exception during setup is dropped; startFetch then keeps its earlier value, which is
     * null if no call has yet reached the fetch.
     */
    public static void fetchRemoteConfig(Context context) {
        try {
            RemoteConfig remoteConfig = RemoteConfig.getInstance();
            long minimumFetchTimeInMinutes = 20;

            long seconds = TimeUnit.MINUTES.toSeconds(minimumFetchTimeInMinutes);
            ConfigSettings.Builder builder = new ConfigSettings.Builder();
            // 20 minutes is 1200 seconds, so this branch is taken; a negative value would reach
            // the throw below and be dropped by the catch.
            if (seconds >= 0) {
                builder.minimumFetchIntervalSeconds = seconds;
                ConfigSettings configSettings = new ConfigSettings(builder);
                // The settings task is queued on the config's executor and not awaited before
                // defaults load and the fetch starts.
                Tasks.call(remoteConfig.executor, new ApplySettingsTask(remoteConfig, configSettings));
                remoteConfig.loadDefaults();

                int numberOfFeedsInBackground = 3;
                ExecutorService networkExecutor = Executors.newFixedThreadPool(numberOfFeedsInBackground);

                // startFetch ends once the listener has run, so an import waiting on it never runs
                // alongside the listener's.
                startFetch = remoteConfig.fetchAndActivate().continueWith(networkExecutor, task -> {
                    new DefaultFeedsFetchListener(context, remoteConfig).onComplete(task);
                    // This fetch's pool has done its one job, so its thread ends with it.
                    networkExecutor.shutdown();
                    return null;
                });
            } else {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + seconds + " is an invalid argument");
            }
        } catch (Exception ignored) {
        }
    }

    public static String getAdmobBannerIdEntryDetail() {
        String value = RemoteConfig.getInstance().getString("admob_banner_id_entry_detail");
        // Trimming first means a value of only spaces, such as "  ", also falls back.
        if (TextUtils.isEmpty(value.trim())) {
            value = "ca-app-pub-0000000000000000/0000000000";
        }
        return value;
    }

    public static String getAdmobBannerIdMainActivity() {
        String value = RemoteConfig.getInstance().getString("admob_banner_id_main_activity");
        if (TextUtils.isEmpty(value.trim())) {
            value = "ca-app-pub-0000000000000000/0000000000";
        }
        return value;
    }

    public static String getAndroidDeveloperApiKey() {
        // This and the other plain getters return the value as read, with no fallback.
        return RemoteConfig.getInstance().getString("android_developer_api_key");
    }

    public static String getAppName() {
        return RemoteConfig.getInstance().getString("app_name");
    }

    public static String getAppStoreUrlGoogle() {
        return RemoteConfig.getInstance().getString("app_store_url_google");
    }

    public static String getClientEmail() {
        return RemoteConfig.getInstance().getString("client_email");
    }

    public static String getDeveloperEmail() {
        return RemoteConfig.getInstance().getString("developer_email");
    }

    public static String getFacebookInterstitialIdMainActivity() {
        String value = RemoteConfig.getInstance().getString("facebook_interstitial_id_main_activity");
        if (TextUtils.isEmpty(value.trim())) {
            value = "YOUR_FACEBOOK_PLACEMENT_ID";
        }
        return value;
    }

    public static String getMaxBannerIdEntryDetail() {
        String value = RemoteConfig.getInstance().getString("max_banner_id_entry_detail");
        if (TextUtils.isEmpty(value.trim())) {
            value = "YOUR_MAX_AD_UNIT_ID";
        }
        return value;
    }

    public static String getMaxBannerIdMainActivity() {
        String value = RemoteConfig.getInstance().getString("max_banner_id_main_activity");
        if (TextUtils.isEmpty(value.trim())) {
            value = "YOUR_MAX_AD_UNIT_ID";
        }
        return value;
    }

    public static int getOkhttpMaxRequests() {
        // The long is narrowed to int before the check, so out-of-range values wrap: 4294967297
        // becomes 1 and is then raised to 3. Values of 0 or 2 also give 3, and 8 stays 8.
        int maxRequests = (int) RemoteConfig.getInstance().getLong("okhttp_max_requests");
        int min = 3;
        if (maxRequests < min) {
            maxRequests = min;
        }
        return maxRequests;
    }

    public static String getAppRegionCode() {
        return RemoteConfig.getInstance().getString("app_region_code");
    }

    public static String getSiteUrl() {
        return RemoteConfig.getInstance().getString("site_url");
    }

    public static String getYoutubeUrl() {
        return RemoteConfig.getInstance().getString("youtube_url");
    }

    public static boolean isLimitOkhttpRequests() {
        return RemoteConfig.getInstance().getBoolean("is_limit_okhttp_requests");
    }

    public static boolean shouldShowInterstitialEntryDetailBack() {
        return RemoteConfig.getInstance().getBoolean("show_interstitial_entry_detail_back");
    }

    public static boolean isUseInAppDeepLink() {
        return RemoteConfig.getInstance().getBoolean("is_use_in_app_deep_link");
    }

    public static boolean isUseInAppFrequencyCapping() {
        // Unlike the other getters, this one catches a failed read and returns true.
        try {
            return RemoteConfig.getInstance().getBoolean("is_use_in_app_frequency_capping");
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static String getYoutubeDataApiVersion() {
        String value = RemoteConfig.getInstance().getString("youtube_data_api_version");
        if (TextUtils.isEmpty(value.trim())) {
            value = "v3";
        }
        return value;
    }

    public static String getAdmobInterstitialIdMainActivity() {
        String value = RemoteConfig.getInstance().getString("admob_interstitial_id_main_activity");
        if (TextUtils.isEmpty(value.trim())) {
            value = "ca-app-pub-0000000000000000/0000000000";
        }
        return value;
    }

    public static String getMaxInterstitialIdMainActivity() {
        String value = RemoteConfig.getInstance().getString("max_interstitial_id_main_activity");
        if (TextUtils.isEmpty(value.trim())) {
            value = "YOUR_MAX_AD_UNIT_ID";
        }
        return value;
    }

    /** The AdMob unit of the radio screen's ad slot (AdManager.loadNativeAd). */
    public static String getNativeBannerAdUnitId() {
        String value = RemoteConfig.getInstance().getString("admob_native_banner_id");
        if (TextUtils.isEmpty(value.trim())) {
            value = "ca-app-pub-0000000000000000/0000000000";
        }
        return value;
    }
}
