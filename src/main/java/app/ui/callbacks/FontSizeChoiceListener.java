/*
 * Handles a pick in the font-size dialog by comparing it with the index that was selected when the
 * dialog opened.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

public final class FontSizeChoiceListener implements DialogInterface.OnClickListener {

    public final EntryDetailBaseActivity activity;

    public final int selectedIndex;

    public FontSizeChoiceListener(EntryDetailBaseActivity activity, int selectedIndex) {
        this.activity = activity;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the same index is picked, the dialog is cancelled and nothing is written. Otherwise
        // the index is stored as a string (for example, 3 becomes "3"), and the dialog is
        // dismissed even if the write throws.
        if (this.selectedIndex == which) {
            dialog.cancel();
        } else {
            String newVal = String.valueOf(which);
            try {
                PreferenceManager.getDefaultSharedPreferences(this.activity)
                        .edit()
                        .putString("entry_detail_font_size", newVal)
                        .apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }
    }
}
