package app.ui.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.safedk.android.utils.Logger;

import feed.reader.app.ui.activities.AboutActivity;

/**
 * Dialog callback that opens a mail composer addressed to the entry the user picked from the About
 * dialog's list of emails.
 */
public final class AboutEmailClickListener implements DialogInterface.OnClickListener {

    public final AboutActivity activity;

    public final String[] emails;

    public AboutEmailClickListener(AboutActivity activity, String[] emails) {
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
        // which indexes emails directly, so the dialog's items must follow this array's order. For
        // example, which 1 gives "mailto:" followed by emails[1].
        String uriString = String.format("mailto:%s", this.emails[which]);
        safeStartActivity(this.activity, new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString)));
    }
}
