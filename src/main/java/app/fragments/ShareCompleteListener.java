/*
 * Finishes a share once the short-link task completes. It builds a share bundle from the subject
 * stored in the arguments and either the short link or, on failure, the original URI. It then
 * sends the bundle to the target chosen earlier: the FACEBOOK, SMS and ANDROID targets have their
 * own helpers, and every other target goes to the generic app share by package name.
 */
package app.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

import app.support.AppUtils;
import app.share.ShareTarget;
import links.ShortDynamicLink;

public final class ShareCompleteListener implements OnCompleteListener {

    public final EntryShareFragment fragment;
    public final Bundle shareArgs;
    public final Uri shareUri;
    public final ShareTarget shareTarget;

    @Override
    public final void onComplete(Task task) {

        Objects.requireNonNull(fragment);

        String subject = shareArgs.getString("shareSubject", "");
        String body = shareArgs.getString("shareBody", "");

        Bundle params;

        // A successful task with a null result is treated like a failure.
        if (task.isSuccessful() && task.getResult() != null) {

            String link = ((ShortDynamicLink) task.getResult()).getLink().toString();
            ((ShortDynamicLink) task.getResult()).getPreviewLink().toString();

            // An empty short link falls back to the "shareBody" argument rather than the long URI.
            params = AppUtils.createShareBundle(subject, !TextUtils.isEmpty(link) ? link : body, "", "", "");

        } else {

            // Fall back to the original link when the short link could not be built
            params = AppUtils.createShareBundle(subject, shareUri.toString(), "", "", "");
        }

        // Targets are compared by enum name, ignoring case; each matched branch returns, so only
        // one share is sent.
        if (shareTarget.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {

            AppUtils.shareToFacebook(fragment.getActivity(), params, shareTarget.packageName);
            return;
        }

        if (shareTarget.name().equalsIgnoreCase(ShareTarget.SMS.name())) {

            AppUtils.shareViaSms(fragment.getActivity(), params);
            return;
        }

        if (shareTarget.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {

            AppUtils.shareViaChooser(fragment.getActivity(), params);
            return;
        }

        AppUtils.shareToApp(fragment.getActivity(), params, shareTarget.packageName);
    }

    public ShareCompleteListener(EntryShareFragment fragment, Bundle shareArgs, Uri shareUri, ShareTarget shareTarget) {

        this.fragment = fragment;
        this.shareArgs = shareArgs;
        this.shareUri = shareUri;
        this.shareTarget = shareTarget;
    }
}
