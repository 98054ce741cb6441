/*
 * Runs a fragment action selected by kind. Only kind 1 does anything: it shares a FeedsFragment's
 * channel or playlist link from a background thread.
 */
package app.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bahrainjobapp.vacancies.R;

import app.data.AppComponent;
import app.support.AppUtils;
import feed.reader.app.MyApplication;
import model.TabInfo;

/**
 * The app's background action of a fragment, chosen by kind. Kind 1 (FeedsFragment): shares the
 * tab's channel or playlist, named by its stored tab title, through the share sheet.
 */
public final class ShareYoutubeListRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ShareYoutubeListRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind returns without effect.
        if (kind == 1) {
            FeedsFragment fragment = (FeedsFragment) target;
            FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            String title = activity.getString(R.string.nav_drawer_youtube);
            AppComponent appComponent = ((MyApplication) activity.getApplicationContext()).getAppComponent();
            // Starts from the drawer title and takes the title of the tab whose id equals typeId;
            // when ids repeat, the last match wins.
            for (TabInfo tab : appComponent.getTabInfoList()) {
                if (tab.id == fragment.typeId) {
                    title = tab.title;
                }
            }
            // An isChannel value of 1 gives a channel url and any other value a playlist url, both
            // built from uniqueId.
            String link = fragment.isChannel == 1 ? AppUtils.getChannelUrl(fragment.uniqueId)
                    : AppUtils.getPlaylistUrl(fragment.uniqueId);
            Bundle bundle = AppUtils.createShareBundle(title, link, null, link,
                    activity.getString(R.string.scheme_youtube));
            // The dialog is shown on the UI thread, and only if the fragment is still added by the
            // time that code runs.
            activity.runOnUiThread(() -> {
                if (fragment.isAdded()) {
                    AppUtils.showShareDialog(activity, fragment.getChildFragmentManager(), bundle);
                }
            });
        }
    }
}
