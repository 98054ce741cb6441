/*
 * Click handler shared by two screens and chosen by kind. Kind 0 treats the fragment as an
 * EntryShareFragment and shares its entry to WhatsApp. Any other kind treats it as a RadioFragment
 * and opens the share dialog for its station. The entry path uses shareWithDeepLink when the
 * remote setting enables in-app deep links, and otherwise goes straight to the WhatsApp package.
 * The fragment is cast according to kind, so a kind that does not match the fragment's class
 * throws ClassCastException.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bahrainjobapp.vacancies.R;

import java.util.Objects;

import app.misc.AdsAnalyticsUtils;
import app.share.ShareTarget;
import app.support.AppUtils;
import feed.reader.startup.RemoteSettings;
import notification.PostInfo;

public final class ShareClickListener implements View.OnClickListener {
    public final int kind;


    public final Fragment fragment;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                EntryShareFragment shareFragment = (EntryShareFragment) this.fragment;
                // The link fills both the second and fourth arguments; the app scheme string goes
                // last.
                Bundle params = AppUtils.createShareBundle(shareFragment.title, shareFragment.link, shareFragment.imageUrl, shareFragment.link,
                        shareFragment.getString(R.string.scheme_my_app));
                if(RemoteSettings.isUseInAppDeepLink()){
                    shareFragment.shareWithDeepLink(params, ShareTarget.WHATSAPP);
                } else {
                    AppUtils.shareToApp(shareFragment.getActivity(), params, ShareTarget.WHATSAPP.packageName);
                }
                // The share is logged after either branch, whether or not it actually went out.
                AdsAnalyticsUtils.logShare(shareFragment.getActivity(), shareFragment.title, shareFragment.link);
                return;
            default:
                // This cast is outside the try, so a fragment of the wrong type is not caught
                // below.
                RadioFragment fragment = (RadioFragment) this.fragment;
                Objects.requireNonNull(fragment);
                // A null station or a detached fragment is printed, and no dialog is shown.
                try {
                    PostInfo postInfo = fragment.station;
                    Bundle bundle = AppUtils.createShareBundle(fragment.getString(R.string.radio_listen_to, postInfo.description),
                            postInfo.date,
                            postInfo.imageUrl,
                            postInfo.title,
                            fragment.getString(R.string.scheme_radio));
                    AppUtils.showShareDialog(fragment.getActivity(), fragment.getChildFragmentManager(), bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

        }
    }

    public ShareClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
