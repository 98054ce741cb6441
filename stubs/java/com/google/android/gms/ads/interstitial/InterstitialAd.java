// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads, not served): load() hands a
// ready ad to the callback; show() puts up a plain placeholder dialog. Nothing is requested or paid.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // onAdFailedToLoad is never called in this stub; Google Mobile Ads calls it when a load
        // fails.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Interstitial ad placeholder (AdMob)")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (callback != null) {
                        callback.onAdDismissedFullScreenContent();
                    }
                })
                .show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }
}
