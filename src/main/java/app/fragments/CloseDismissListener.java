/*
 * Closes the legal-documents dialog from its close button; the null check skips dismissal when the
 * fragment currently has no dialog.
 */
package app.fragments;

import android.content.DialogInterface;

public final class CloseDismissListener implements DialogInterface.OnClickListener {

    public final LegalDocsDialog fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        if (fragment.getDialog() != null) fragment.getDialog().dismiss();
    }

    public CloseDismissListener(LegalDocsDialog fragment) {

        this.fragment = fragment;
    }
}
