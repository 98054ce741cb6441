// Stand-in for OneSignal's NotificationGenerationJob (the code's h0_2): one push to display;
// l = its override settings.
package com.onesignal;

import android.content.Context;

public class h0_2 {
    public Context context;
    public String title;
    public String body;
    public g0_2.a_2 l;
}
