// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served): one
// instance per process over the measurement client stand-in `client`, which writes each event
// and user property to the log under tag "FA".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzee;

public final class FirebaseAnalytics {

    public static final class Event {
        public static final String SEARCH = "search";
        public static final String SELECT_CONTENT = "select_content";
        public static final String SHARE = "share";
    }

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String SEARCH_TERM = "search_term";
    }

    private static FirebaseAnalytics instance;

    public final zzee client;

    private FirebaseAnalytics(zzee client) {
        this.client = client;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            // The context goes unused and the client gets no app id, so zzo gives null; Firebase
            // Analytics reads the app's configured id.
            instance = new FirebaseAnalytics(new zzee(null));
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        client.zzy("app", name, params);
    }

    public void setUserProperty(String name, String value) {
        client.zzN(null, name, value, false);
    }
}
