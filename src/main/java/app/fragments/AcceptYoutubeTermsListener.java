/*
 * Records that the user accepted the terms by setting the boolean preference
 * "youtube_terms_and_privacy" to true in the default shared preferences when the dialog button is
 * clicked.
 */
package app.fragments;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

public final class AcceptYoutubeTermsListener implements DialogInterface.OnClickListener {

    public final LegalDocsDialog fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        FragmentActivity activity = fragment.getActivity();

        // Any failure while writing is printed and swallowed, so the click never propagates an
        // error and the flag simply stays unset.
        try {

            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("youtube_terms_and_privacy", true).apply();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public AcceptYoutubeTermsListener(LegalDocsDialog fragment) {

        this.fragment = fragment;
    }
}
