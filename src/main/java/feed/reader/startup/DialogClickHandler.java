/*
 * Handles a dialog button by action. With 0, target is the AppRaterDialog whose not-now button was
 * pressed; with any other value, target is a BaseActivity and is finished.
 */
package feed.reader.startup;

import android.content.DialogInterface;

import app.support.PrefsHelper;

import feed.reader.app.ui.activities.BaseActivity;

import java.util.Objects;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickHandler(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0:
                AppRaterDialog appRaterDialog = (AppRaterDialog) target;
                Objects.requireNonNull(appRaterDialog);
                try {
                    // Zeroing both values makes the next prompt check count from 1 again and
                    // record a new first-launch time, so the prompt needs 7 more launches and
                    // three more days.
                    PrefsHelper.setAppRaterLaunchCount(appRaterDialog.context, 0L);
                    PrefsHelper.setAppRaterDateFirstLaunch(appRaterDialog.context, 0L);
                    dialogInterface.dismiss();
                } catch (Exception e) {
                    // If a preference write throws, the dismiss is still tried once here and a
                    // second failure is dropped.
                    try {
                        dialogInterface.dismiss();
                    } catch (Exception ignored) {
                    }
                }
                return;
            default:
                BaseActivity baseActivity = (BaseActivity) target;
                baseActivity.finish();
        }
    }
}
