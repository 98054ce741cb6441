// Stand-in for AppLovin MAX's MaxAdView (com.applovin:applovin-sdk, not served): a banner that shows
// a plain labelled placeholder and reports it loaded. Nothing is requested or paid.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd() {
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("Ad placeholder (MAX)");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.LTGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        MaxAd ad = () -> adUnitId;
        // onAdLoadFailed is never called in this stub, unlike MAX, which reports a failed load
        // through it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
