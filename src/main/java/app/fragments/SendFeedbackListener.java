/*
 * Mails the feedback form when its send button is pressed, reading the subject, message and device
 * details from the ContactDeveloperDialog it holds.
 */
package app.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.bahrainjobapp.vacancies.R;

import feed.reader.startup.RemoteSettings;

/**
 * Send on the feedback form: a valid message opens the mail composer to the developer address
 * with the chosen subject, the message and the device details; a blank one only shows its error.
 */
public final class SendFeedbackListener implements DialogInterface.OnClickListener {
    public final ContactDeveloperDialog dialog;

    public SendFeedbackListener(ContactDeveloperDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        FragmentActivity activity = dialog.getActivity();
        // Nothing is sent when the dialog is detached or validateMessage returns false.
        if (activity == null || !dialog.validateMessage()) {
            return;
        }
        // Example: app name "News" and the selected subject "Bug" give "News: Bug".
        String subject = activity.getString(R.string.app_name) + ": " + dialog.subjectSpinner.getSelectedItem();
        // The trimmed message, a blank line, then the device details.
        String body = dialog.messageInput.getText().toString().trim() + "\n\n" + dialog.deviceDetails.getText();
        // ACTION_SENDTO with a mailto uri limits the handlers to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + RemoteSettings.getDeveloperEmail()));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.feedback_chooser)));
    }
}
