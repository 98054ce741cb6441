/*
 * Styles incoming push notifications through a builder callback that sets default priority and the
 * app's red primary colour. The processed result is built only when none is cached yet; later
 * calls reuse it and pass it on unchanged.
 */
package feed.reader.app.service;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bahrainjobapp.vacancies.R;
import com.onesignal.e0_2;
import com.onesignal.g0_2;
import com.onesignal.h0_2;
import com.onesignal.l1_2;
import com.onesignal.l2_2;

public class MyOSNotificationExtender extends g0_2 {

    public static final int defaultPriority = NotificationCompat.PRIORITY_DEFAULT;

    @Override
    public final void h() {
        g0_2.a_2 oSMutableNotification = new g0_2.a_2();
        // Pushes show at the default priority in the app's colour.
        oSMutableNotification.a = builder -> builder.setPriority(defaultPriority)
                .setColor(ContextCompat.getColor(this, R.color.app_primary_material_red));
        // The callback is attached only while building a new result; a cached one keeps whatever
        // it already holds.
        if (this.j == null) {
            g0_2.a_2 baseSettings = this.n;
            if (baseSettings != null) {
                // The value is copied only when both the settings and the number are non-null.
                Integer num = baseSettings.b;
                if (num != null) {
                    oSMutableNotification.b = num;
                }
            }
            this.j = new l1_2();
            h0_2 customProcessingResult = f();
            customProcessingResult.l = oSMutableNotification;
            this.j.a = e0_2.c(customProcessingResult);
        }
        l2_2.e(this.j.a);
    }
}
