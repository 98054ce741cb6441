package app.ui.callbacks;

import android.view.View;

import feed.reader.app.ui.activities.MainActivity;

import app.support.PrefsHelper;

/**
 * Click handler that forwards every click to PrefsHelper.handleTabChange with the main activity.
 */
public final class MainActivityClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrefsHelper.handleTabChange(this.activity);
    }
}
