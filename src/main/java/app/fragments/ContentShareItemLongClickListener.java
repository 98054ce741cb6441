/*
 * Shows the name of a long-pressed share target as a toast, looked up through the dialog fragment.
 */
package app.fragments;

import android.view.View;
import android.widget.AdapterView;

import java.util.Objects;

import app.share.ShareTarget;
import app.support.AppUtils;

/**
 * Shows the target's name as a toast on long press. The position indexes ShareTarget.values(), as
 * in the click listener.
 */
public final class ContentShareItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final ContentShareDialogFragment dialog;

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        Objects.requireNonNull(dialog);
        // The name comes from the target's nameRes string resource, which the fragment resolves,
        // so the fragment must still be attached.
        ShareTarget shareTarget = ShareTarget.values()[position];
        AppUtils.showToast(dialog.getActivity(), dialog.getString(shareTarget.nameRes), false);
        // The long press is consumed, so lifting the finger does not also click the target.
        return true;
    }

    public ContentShareItemLongClickListener(ContentShareDialogFragment dialog) {
        this.dialog = dialog;
    }
}
