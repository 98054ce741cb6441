/*
 * Starts the Audience Network SDK, skipping the call if the SDK reports itself already
 * initialized, and logs the init result message through Timber when the SDK reports back.
 */
package feed.reader.startup;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import timber.log.Timber;

public final class AudienceNetworkInitializer implements AudienceNetworkAds.InitListener {
    @Override
    public final void onInitialized(AudienceNetworkAds.InitResult initResult) {
        // The init result message is logged under FBAudienceNetwork.
        Timber.tag("FBAudienceNetwork").d(initResult.getMessage());
    }

    public static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.buildInitSettings(context).withInitListener(new AudienceNetworkInitializer()).initialize();
        }
    }
}
