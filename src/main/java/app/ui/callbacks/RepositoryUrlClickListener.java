/*
 * Opens the URL stored under app_repository_url in remote config when any dialog button or item is
 * clicked, without regard to which one; opening it is left to AppUtils.openUrl.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import f6.RemoteConfig;

import feed.reader.app.ui.activities.BaseActivity;

import app.support.AppUtils;

public final class RepositoryUrlClickListener implements DialogInterface.OnClickListener {

    public final BaseActivity activity;

    public RepositoryUrlClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openUrl(this.activity, RemoteConfig.getInstance().getString("app_repository_url"));
    }
}
