/*
 * Finishes a pending share once a link task completes, then sends the text to the chosen target.
 * If the task succeeded with a result, the result's q() value, when present and non-empty,
 * replaces the dialog's share body. If the task failed or gave no result, the body becomes the
 * long link. In both cases a bundle is built from the dialog's subject and body and sent to
 * Facebook, SMS, the system chooser, or, for any other target, to the target's own package. The
 * dialog's shareBody field is overwritten here, so afterwards it holds the text that was shared.
 */
package app.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

import app.share.ShareTarget;
import app.support.AppUtils;

public final class DynamicLinkCompleteListener implements OnCompleteListener {
    public final ContentShareDialogFragment dialog;

    public final Uri link;

    public final ShareTarget target;

    public final Activity activity;


    @Override
    public final void onComplete(Task task) {
        // A missing dialog throws NullPointerException before any share field is read.
        Objects.requireNonNull(dialog);
        Bundle bundle;
        if (task.isSuccessful() && task.getResult() != null) {
            String shortLink = "";
            if (((l5.d_2) task.getResult()).q() != null) {
                shortLink = ((l5.d_2) task.getResult()).q().toString();
            }
            if (((l5.d_2) task.getResult()).k() != null) {
                ((l5.d_2) task.getResult()).k().toString();
            }
            // An empty or missing q() value leaves the body the dialog already held, so the share
            // still goes out with that earlier text.
            if (!TextUtils.isEmpty(shortLink)) {
                dialog.shareBody = shortLink;
            }
            bundle = AppUtils.createShareBundle(dialog.shareSubject, dialog.shareBody, "", "", "");
            // Targets are matched by enum name, ignoring case. A target that matches none of the
            // three falls through to shareToApp at the end.
            if (target.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {
                AppUtils.shareToFacebook(activity, bundle, target.packageName);
                return;
            } else if (target.name().equalsIgnoreCase(ShareTarget.SMS.name())) {
                AppUtils.shareViaSms(activity, bundle);
                return;
            } else if (target.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
                AppUtils.shareViaChooser(activity, bundle);
                return;
            }
        } else {
            // A failed task or a null result shares the unshortened link, so a share still
            // happens.
            dialog.shareBody = link.toString();
            bundle = AppUtils.createShareBundle(dialog.shareSubject, dialog.shareBody, "", "", "");
            if (target.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {
                AppUtils.shareToFacebook(activity, bundle, target.packageName);
                return;
            } else if (target.name().equalsIgnoreCase(ShareTarget.SMS.name())) {
                AppUtils.shareViaSms(activity, bundle);
                return;
            } else if (target.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
                AppUtils.shareViaChooser(activity, bundle);
                return;
            }
        }
        AppUtils.shareToApp(activity, bundle, target.packageName);
    }

    public DynamicLinkCompleteListener(ContentShareDialogFragment dialog, Uri uri, ShareTarget target, Activity activity) {
        this.dialog = dialog;
        this.link = uri;
        this.target = target;
        this.activity = activity;
    }
}
