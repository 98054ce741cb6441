package app.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import feed.reader.app.ui.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void aShownInterstitialHoldsTheNextOneBackForTheCappingTime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AdManager.shouldShowInterstitial(activity));

        InterstitialAd interstitial = new InterstitialAd(activity, "placement");
        AdManager.loadInterstitialAd(activity, interstitial);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isAdLoaded());
        interstitial.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AdManager.shouldShowInterstitial(activity));
        // the shipped cap is 120 s: a show 121 s ago no longer holds the next one back
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("interstitial_ad_last_shown", System.currentTimeMillis() - 121_000L).commit();
        assertTrue(AdManager.shouldShowInterstitial(activity));
    }
}
