// Stand-in for Google Mobile Ads' AdRequest (play-services-ads, not served): an empty request.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
