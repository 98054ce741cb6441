package app.fragments;

import android.view.View;
import android.widget.AdapterView;

import app.share.ShareTarget;
import app.support.AppUtils;

public final class ShareItemLongClickListener implements AdapterView.OnItemLongClickListener {
  public final ShareDialogFragment shareDialog;

  public ShareItemLongClickListener(ShareDialogFragment shareDialogFragment) {
    this.shareDialog = shareDialogFragment;
  }

  @Override
  public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
    // Uses the same ordinal mapping as the click listener and shows the target's title as a
    // message.
    ShareTarget target = ShareTarget.values()[i];

    AppUtils.showToast(shareDialog.getActivity(), shareDialog.getString(target.nameRes),
        false);
    // The long press is consumed, so lifting the finger does not also click the target.
    return true;
  }
}
