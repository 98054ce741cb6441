/*
 * Decides which deep link to open after a pending-link lookup succeeds, then hands it to
 * AppUtils.openDeepLink. The link carried in the result is preferred. If that link is absent or
 * empty, the link the activity was started with is used instead. If both are empty, the activity's
 * onNoLink is called and nothing is opened. Before the link is opened, a leading youtube-scheme
 * prefix and then an app-scheme prefix are each removed at most once.
 */
package app.ui.callbacks;

import android.net.Uri;
import android.text.TextUtils;

import com.bahrainjobapp.vacancies.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import feed.reader.app.ui.activities.DeepLinkActivity;

import links.PendingLinkData;

import app.support.AppUtils;

public final class DeepLinkSuccessListener implements OnSuccessListener {

    public final DeepLinkActivity activity;

    public DeepLinkSuccessListener(DeepLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The result, its linkData or its d field may each be null; a null anywhere along that
        // chain leaves deepLink null, so the activity's own link is used.
        PendingLinkData pendingLinkData = (PendingLinkData) result;
        Uri deepLink = null;
        if (pendingLinkData != null) {
            DynamicLinkData linkData = pendingLinkData.linkData;
            if (linkData != null) {
                String link = linkData.d;
                if (link != null) {
                    deepLink = Uri.parse(link);
                }
            }
        }

        String path;
        if (deepLink != null && !TextUtils.isEmpty(deepLink.toString())) {
            path = deepLink.toString();
        } else {
            // Fall back to the link the activity was started with
            path = this.activity.getIntentLink();
            if (TextUtils.isEmpty(path)) {
                this.activity.onNoLink();
                return;
            }
        }

        // Strip the app's own schemes from the link
        String youtubePrefix = this.activity.getString(R.string.scheme_youtube) + "://";
        if (path.startsWith(youtubePrefix)) {
            path = path.substring(youtubePrefix.length());
        }
        String appPrefix = this.activity.getString(R.string.scheme_my_app) + "://";
        if (path.startsWith(appPrefix)) {
            path = path.substring(appPrefix.length());
        }

        AppUtils.openDeepLink(this.activity, path);
    }
}
