/*
 * Handles the prompt's rate button. It turns the prompt off for good only while a network
 * connection is active, opens the app's store page through a market link, then dismisses the
 * prompt.
 */
package feed.reader.startup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDialog;

import com.safedk.android.utils.Logger;

public final class RateAppClickListener implements DialogInterface.OnClickListener {
    public final AppRaterDialog dialog;

    public RateAppClickListener(AppRaterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppRaterDialog appRaterDialog = dialog;
        // Stays false when no ConnectivityManager is available or the lookup throws, so those
        // cases are treated as offline.
        boolean isConnected=false;
        Context context = appRaterDialog.context;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                isConnected = networkInfo != null && networkInfo.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Offline, the flag is not saved and the count and date are untouched, so with the count
        // already at 7 or more the prompt shows again on the next check.
        if(isConnected) {
            try {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                sharedPreferences.edit().putBoolean("is_disable_app_rater", true).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            String marketUrl = String.format("market://details?id=%s", context.getPackageName());
            // A failure to start the activity, such as no app handling market links, is ignored,
            // and the dismiss below still runs.
            startActivityLogged(context, new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (Exception ignored) {}
        AppCompatDialog appCompatDialog = appRaterDialog.dialog;
        if (appCompatDialog != null) {
            appCompatDialog.dismiss();
        }
    }

    /**
     * Logs a fixed message before starting the activity and does nothing for a null intent.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
