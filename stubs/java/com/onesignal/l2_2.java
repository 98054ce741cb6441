// Stand-in for OneSignal's static logger call (the code's l2_2.e): logs the displayed
// notification id.
package com.onesignal;

import android.util.Log;

public final class l2_2 {
    private l2_2() {
    }

    public static void e(int androidNotificationId) {
        Log.d("OneSignal", "notification displayed with id " + androidNotificationId);
    }
}
