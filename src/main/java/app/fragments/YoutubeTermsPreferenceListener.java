/*
 * When the "youtube_terms_and_privacy" preference changes, rebuilds the host activity's options
 * menu if the fragment is attached, then reloads the YoutubeTabsFragment's tabs. Other keys are
 * ignored.
 */
package app.fragments;

import android.content.SharedPreferences;

import java.util.Arrays;

public final class YoutubeTermsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
  public final YoutubeTabsFragment fragment;

  public YoutubeTermsPreferenceListener(YoutubeTabsFragment youtubeTabsFragment) {
    this.fragment = youtubeTabsFragment;
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // The equals call on the constant keeps a null key from matching.
    if (Arrays.asList(new String[]{"youtube_terms_and_privacy"}).contains(key)
        && "youtube_terms_and_privacy".equals(key)) {
      if (fragment.getActivity() != null) {
        fragment.getActivity().invalidateOptionsMenu();
      }
      // Runs even when the fragment has no activity, unlike the menu refresh above.
      fragment.loadTabs();
    }
  }
}
