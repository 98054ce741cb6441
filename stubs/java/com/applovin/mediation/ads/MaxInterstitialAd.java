// Stand-in for AppLovin MAX's MaxInterstitialAd (com.applovin:applovin-sdk, not served): loadAd()
// makes it ready; showAd() puts up a plain placeholder dialog. Nothing is requested or paid.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAd ad = () -> adUnitId;
        // Loading always succeeds in this stub; MAX calls onAdLoadFailed when no ad loads.
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        MaxAd ad = () -> adUnitId;
        new AlertDialog.Builder(activity)
                .setMessage("Interstitial ad placeholder (MAX)")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (listener != null) {
                        listener.onAdHidden(ad);
                    }
                })
                .show();
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
