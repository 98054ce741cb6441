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
public final class ShareItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    public final ShareDialogFragment2 dialog;

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        ShareDialogFragment2 dialog = this.dialog;
        int noValue = ShareDialogFragment2.NO_VALUE;
        Objects.requireNonNull(dialog);
        ShareTarget shareTarget = ShareTarget.values()[position];
        AppUtils.showToast(dialog.getActivity(), dialog.getString(shareTarget.nameRes), false);
        // The long press is consumed, so lifting the finger does not also click the target.
        return true;
    }

    public ShareItemLongClickListener2(ShareDialogFragment2 dialog) {
        this.dialog = dialog;
    }
}
