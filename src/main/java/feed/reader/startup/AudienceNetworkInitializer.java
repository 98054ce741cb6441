package feed.reader.startup;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import t8.AppLog;

public final class AudienceNetworkInitializer implements AudienceNetworkAds.InitListener {
    @Override
    public final void onInitialized(AudienceNetworkAds.InitResult initResult) {
        // Tags every sink so the init result message is logged under FBAudienceNetwork.
        for (AppLog.Sink sink : AppLog.sinks) {
            sink.tag.set("FBAudienceNetwork");
        }
        AppLog.fallback.log(initResult.getMessage());
    }

    public static void initialize(Context context) {
        // Leaves an already initialized SDK alone.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.buildInitSettings(context).withInitListener(new AudienceNetworkInitializer()).initialize();
        }
    }
}
