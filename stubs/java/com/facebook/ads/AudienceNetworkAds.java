// Stand-in for Meta Audience Network's AudienceNetworkAds (com.facebook.android:audience-network-sdk,
// not served): initialization only; it reports success on the main thread. Nothing is contacted.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {
    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static final class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initialized = true;
            InitListener initListener = listener;
            if (initListener == null) {
                return;
            }
            InitResult result = new InitResult() {
                @Override
                public boolean isSuccess() {
                    return true;
                }

                @Override
                public String getMessage() {
                    return "Audience Network stand-in initialized";
                }
            };
            // The result always reports success in this stub; Audience Network can report a failed
            // initialization through isSuccess.
            new Handler(Looper.getMainLooper()).post(() -> initListener.onInitialized(result));
        }
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }
}
