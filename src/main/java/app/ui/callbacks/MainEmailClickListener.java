package app.ui.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.safedk.android.utils.Logger;

import feed.reader.app.ui.activities.MainActivity;

/**
 * Dialog callback on the main screen that opens a mail composer for the chosen address from
 * emails.
 */
public final class MainEmailClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public final String[] emails;

    public MainEmailClickListener(MainActivity activity, String[] emails) {
        this.activity = activity;
        this.emails = emails;
    }

    // Starts the activity only when an intent is given and some app handles it
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no mail app the address is shown instead, as AppUtils.openUrl does for links.
            Toast.makeText(context, intent.getDataString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which must be a valid index into emails. For example, which 0 builds "mailto:" plus
        // emails[0].
        String uriString = String.format("mailto:%s", this.emails[which]);
        safeStartActivity(this.activity, new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString)));
    }
}
