// Stand-in for SafeDK's Logger (injected at build time by AppLovin's SafeDK plugin, not served):
// writes the message to the log.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
