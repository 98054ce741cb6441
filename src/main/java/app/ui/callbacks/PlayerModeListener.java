/*
 * Stores the tapped index as the YouTube player mode string, so the third option saves "2", and
 * then dismisses the dialog. If the fragment has no activity, only the dismiss happens.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import app.support.PrefsHelper;

/** The player-mode dialog's choice: saves the picked mode (its index) and closes the dialog. */
public final class PlayerModeListener implements DialogInterface.OnClickListener {
    public final Fragment fragment;
    public final int checkedItem;
    public final int kind;

    public PlayerModeListener(Fragment fragment, int checkedItem, int kind) {
        this.fragment = fragment;
        this.checkedItem = checkedItem;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() != null) {
            PrefsHelper.setYoutubePlayerMode(fragment.getActivity(), String.valueOf(which));
        }
        dialog.dismiss();
    }
}
