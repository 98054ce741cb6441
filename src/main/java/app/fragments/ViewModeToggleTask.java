/*
 * Flips the stored "view_mode" preference between "unread" and "all_entries", then rebuilds the
 * host activity's options menu on the UI thread. Because the menu update is posted, the task can
 * run on any thread. Writing the key is also the trigger FeedsPreferenceListener answers by
 * reloading feeds.
 */
package app.fragments;

import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import app.support.PrefsHelper;

public final class ViewModeToggleTask implements Runnable {
  public final FeedTabsFragment fragment;

  public ViewModeToggleTask(FeedTabsFragment feedTabsFragment) {
    this.fragment = feedTabsFragment;
  }

  @Override
  public final void run() {
    String viewMode = PrefsHelper.getViewMode(fragment.getActivity());
    FragmentActivity activity = fragment.getActivity();
    // "unread" becomes "all_entries"; "all_entries", null or any other value becomes "unread".
    String newViewMode = "unread".equals(viewMode) ? "all_entries" : "unread";
    // A failed write is only logged; the menu is still rebuilt when an activity exists.
    try {
      PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("view_mode", newViewMode).apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (activity != null) {
      // Rebuilds the menu so its items reflect the new mode, on the main thread.
      activity.runOnUiThread(activity::invalidateOptionsMenu);
    }
  }
}
