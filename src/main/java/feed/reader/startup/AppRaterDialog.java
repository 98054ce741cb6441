/*
 * Decides on each call whether to show a rate-this-app prompt, keeping a launch count and a
 * first-launch time in default shared preferences. The prompt needs a count of 7 and three days
 * since the first launch. Its buttons go to RateAppClickListener and to DialogClickHandler action
 * 0, and a saved is_disable_app_rater flag stops the counting altogether.
 */
package feed.reader.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.bahrainjobapp.vacancies.R;

import app.support.PrefsHelper;

public final class AppRaterDialog {
    public AlertDialog dialog;
    public Context context;

    public AppRaterDialog(Context context) {
        this.context = context;
    }

    public final void maybeShowRatePrompt() {
        long launchCount;
        long firstLaunchDate;
        Context context = this.context;
        // Starts true, so a failure reading preferences skips the prompt and leaves the count
        // untouched.
        boolean isDisableAppRater = true;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            isDisableAppRater = sharedPreferences.getBoolean("is_disable_app_rater", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isDisableAppRater) {
            try {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                launchCount = sharedPreferences.getLong("app_rater_launch_count", 0);
            } catch (Exception e) {
                e.printStackTrace();
                launchCount = 0;
            }
            long newCount = launchCount + 1;
            // The count is saved before the checks, so every call counts as a launch whether or
            // not the prompt shows.
            PrefsHelper.setAppRaterLaunchCount(context, newCount);
            try {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                firstLaunchDate = sharedPreferences.getLong("app_rater_date_first_launch", 0);
            } catch (Exception e) {
                e.printStackTrace();
                firstLaunchDate = 0;
            }
            // Zero means no first launch is recorded, which is also what DialogClickHandler writes
            // back, so a reset restarts the three days from the next call.
            if (firstLaunchDate == 0) {
                firstLaunchDate = System.currentTimeMillis();
                PrefsHelper.setAppRaterDateFirstLaunch(context, firstLaunchDate);
            }
            // 259200000 ms is 72 hours. With a fresh store and a first call at time T, the prompt
            // shows on the seventh call if that comes after T plus three days, otherwise on the
            // first call after that point.
            if (newCount >= 7 && System.currentTimeMillis() >= firstLaunchDate + 259200000L) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setTitle(context.getString(R.string.apprater_rate_this_app));
                builder.setMessage(R.string.apprater_5_star_rating);
                builder.setPositiveButton(R.string.apprater_rate, new RateAppClickListener(this));
                builder.setNeutralButton(R.string.apprater_not_now, new DialogClickHandler(this, 0));
                AlertDialog rateDialog = builder.create();
                dialog = rateDialog;
                rateDialog.show();
            }
        }
    }
}
