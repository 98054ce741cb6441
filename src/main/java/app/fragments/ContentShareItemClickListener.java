/*
 * Turns a tap on a share cell into a share. The position selects a ShareTarget. When in-app deep
 * links are on, a request is built around a URI made from the fragment's arguments, and
 * DynamicLinkCompleteListener gets the dialog, URI, target and activity to finish the share.
 * Otherwise the arguments go straight to the AppUtils helper matching the target.
 */
package app.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import app.misc.AdsAnalyticsUtils;
import app.share.ShareTarget;
import app.support.AppUtils;
import feed.reader.startup.RemoteSettings;

/**
 * Handles a tap on a share grid cell. The position indexes ShareTarget.values(), so the adapter
 * must list targets in enum order.
 */
public final class ContentShareItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The fragment whose arguments and fields each tap reads.
     */
    public final ContentShareDialogFragment dialog;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Objects.requireNonNull(dialog);
        // A position past the last enum constant would throw ArrayIndexOutOfBoundsException.
        ShareTarget shareTarget = ShareTarget.values()[position];
        // With dynamic links on, the share waits for the link task and DynamicLinkCompleteListener
        // sends it. Without arguments nothing is shared, but the share is still logged and the
        // dialog dismissed.
        if(RemoteSettings.isUseInAppDeepLink()){
        FragmentActivity activity = dialog.getActivity();
            if (dialog.getArguments() != null) {
            Bundle bundle = dialog.getArguments();
                // The share URI is derived from the fragment's arguments.
                Uri uri = AppUtils.getShareUri(bundle);
                l5.a_2 builder = l5.b_2.c().a();
            builder.b.putParcelable("dynamicLink", uri);
                builder.a()
                .addOnFailureListener(activity, Exception::printStackTrace)
                    .addOnCompleteListener(activity, new DynamicLinkCompleteListener(dialog, uri, shareTarget, activity));
            }
    } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {
            AppUtils.shareToFacebook(dialog.getActivity(), dialog.getArguments(), shareTarget.packageName);
        } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.SMS.name())) {
            AppUtils.shareViaSms(dialog.getActivity(), dialog.getArguments());
        } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
            AppUtils.shareViaChooser(dialog.getActivity(), dialog.getArguments());
        } else {
            AppUtils.shareToApp(dialog.getActivity(), dialog.getArguments(), shareTarget.packageName);
    }
        // Log
        AdsAnalyticsUtils.logShare(dialog.getActivity(), dialog.shareSubject, dialog.shareBody);
        // getDialog() is null when the fragment is not showing as a dialog.
        if (dialog.getDialog() != null) {
            // Dismissal happens on this tap, before any pending link request has completed.
            dialog.getDialog().dismiss();
        }
}
public ContentShareItemClickListener(ContentShareDialogFragment dialog) {
    this.dialog = dialog;
    }
}
