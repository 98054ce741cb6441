// Stand-in for OneSignal's OSNotificationDisplayedResult (the code's l1_2): a = the android
// notification id the push was shown with.
package com.onesignal;

public class l1_2 {
    public int a;
}
