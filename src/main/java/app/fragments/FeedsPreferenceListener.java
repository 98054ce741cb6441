/*
 * Reacts to shared preference changes for a FeedTabsFragment. A new feed language runs
 * InitDefaultFeedsTask, and changes to layout type, view mode, date sorting or global refresh
 * reload the feeds through loadFeeds. Any other key is ignored.
 */
package app.fragments;

import android.content.SharedPreferences;

import java.util.Arrays;

public final class FeedsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
  public final FeedTabsFragment fragment;

  public FeedsPreferenceListener(FeedTabsFragment feedTabsFragment) {
    this.fragment = feedTabsFragment;
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // contains returns false for a null key, so the switch, which would throw on a null string,
    // only ever sees one of these five keys.
    if (Arrays.asList(new String[]{"feeds_language_code", "layout_type", "view_mode", "sort_by_date",
        "global_refresh"}).contains(key)) {
      switch (key) {
        case "feeds_language_code":
          // Each language change creates a new task instance and starts it.
          new FeedTabsFragment.InitDefaultFeedsTask(fragment).execute();
          break;
        case "sort_by_date":
        case "view_mode":
        case "global_refresh":
        case "layout_type":
          fragment.loadFeeds();
          break;
        default:
          break;
      }
    }
  }
}
