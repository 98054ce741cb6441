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
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    // Uses the same ordinal mapping as the click listener and shows the target's title as a
    // message.
    ShareTarget target = ShareTarget.values()[position];

    AppUtils.showToast(shareDialog.getActivity(), shareDialog.getString(target.nameRes),
        false);
    // The long press is consumed, so lifting the finger does not also click the target.
    return true;
  }
}
