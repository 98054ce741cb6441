/*
 * Shows the terms dialog with one of two button sets, chosen by the "ask_accept" argument.
 * onCreateDialog builds an AlertDialog with an HTML message and the matching listeners. onStart
 * then makes the message's links tappable once the dialog's views exist.
 */
package app.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bahrainjobapp.vacancies.R;

/**
 * The YouTube terms dialog, with links to YouTube's terms and Google's privacy policy. As the gate
 * (askAccept) it offers Accept (stores youtube_terms_and_privacy) and Cancel; otherwise it only
 * shows the terms, with OK and Close.
 */
public class LegalDocsDialog extends DialogFragment {

    public static LegalDocsDialog newInstance(boolean askAccept) {
        LegalDocsDialog dialog = new LegalDocsDialog();
        Bundle args = new Bundle();
        args.putBoolean("ask_accept", askAccept);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // False when there are no arguments, so the dialog then only shows the terms with OK and
        // Close.
        boolean askAccept = getArguments() != null && getArguments().getBoolean("ask_accept");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.youtube_terms_title)
                .setMessage(Html.fromHtml(getString(R.string.youtube_terms_message)));
        if (askAccept) {
            builder.setPositiveButton(R.string.youtube_terms_accept, new AcceptYoutubeTermsListener(this));
            builder.setNegativeButton(R.string.youtube_terms_cancel, new CancelDismissListener(this));
        } else {
            builder.setPositiveButton(R.string.youtube_terms_ok, new OkDismissListener(this));
            builder.setNegativeButton(R.string.youtube_terms_close, new CloseDismissListener(this));
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, which creates its views; android.R.id.message cannot be
        // found before that, hence the null checks.
        super.onStart();
        TextView message = getDialog() != null ? getDialog().findViewById(android.R.id.message) : null;
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
