/*
 * Shares the dialog's text to the tapped target and then closes the dialog. The grid position is
 * used directly as the ordinal of a ShareTarget constant, so the adapter must list the targets in
 * enum declaration order.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.share.ShareTarget;
import app.support.AppUtils;

public final class ShareItemClickListener implements AdapterView.OnItemClickListener {
  public final ShareDialogFragment shareDialog;

  public ShareItemClickListener(ShareDialogFragment shareDialogFragment) {
    this.shareDialog = shareDialogFragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    ShareTarget target = ShareTarget.values()[position];
    Bundle extras = AppUtils.createShareBundle(shareDialog.appName, shareDialog.shareBody,
        "", "", "");

    // The ANDROID target opens the system chooser; each other target is sent straight to its own
    // package.
    if (target.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
      AppUtils.shareViaChooser(shareDialog.getActivity(), extras);
    } else {
      AppUtils.shareToApp(shareDialog.getActivity(), extras, target.packageName);
    }

    /* Close the dialog */
    if (shareDialog.getDialog() != null) {
      shareDialog.getDialog().dismiss();
    }
  }
}
