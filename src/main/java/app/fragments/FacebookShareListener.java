/*
 * Handles the FACEBOOK share button. It builds a share bundle from the entry's title, link and
 * description plus the app's scheme string, then either routes it through the fragment's deep-link
 * path or hands it straight to the share helper with the target's package name. In both cases the
 * share is logged for analytics afterwards.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;

import com.bahrainjobapp.vacancies.R;

import app.support.AppUtils;
import app.misc.AdsAnalyticsUtils;
import feed.reader.startup.RemoteSettings;
import app.share.ShareTarget;

public final class FacebookShareListener implements View.OnClickListener {

    public final EntryShareFragment fragment;

    @Override
    public final void onClick(View view) {

        Bundle params = AppUtils.createShareBundle(
                fragment.title, fragment.link,
                fragment.description, fragment.link,
                fragment.getString(R.string.scheme_my_app));

        if(RemoteSettings.isUseInAppDeepLink()){

            fragment.shareWithDeepLink(params, ShareTarget.FACEBOOK);

        }else{

            AppUtils.shareToFacebook(fragment.getActivity(), params, ShareTarget.FACEBOOK.packageName);
        }

        AdsAnalyticsUtils.logShare(fragment.getActivity(), fragment.title, fragment.link);
    }

    public FacebookShareListener(EntryShareFragment fragment) {

        this.fragment = fragment;
    }
}
