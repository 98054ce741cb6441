/*
 * Handles a choice in the feed language dialog. Choosing the entry that is already selected
 * cancels the dialog and stores nothing. Choosing another entry stores its code under
 * "feeds_language_code", the key FeedsPreferenceListener answers by reinitialising the default
 * feeds. It then records the code as a Firebase Analytics user property and dismisses the dialog.
 */
package app.fragments;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public final class LanguageDialogClickListener implements DialogInterface.OnClickListener {
  public final FeedTabsFragment fragment;
  /**
   * Index of the language already in effect, compared with the clicked index.
   */
  public final int selectedIndex;
  /**
   * Untyped list read by the clicked index, so it must follow the order of the dialog entries;
   * each element is cast to String.
   */
  public final List languageCodes;

  public LanguageDialogClickListener(FeedTabsFragment feedTabsFragment, int selectedIndex, List languageCodes) {
    this.fragment = feedTabsFragment;
    this.selectedIndex = selectedIndex;
    this.languageCodes = languageCodes;
  }

  @Override // android.content.DialogInterface.OnClickListener
  public final void onClick(DialogInterface dialogInterface, int which) {
    // cancel() rather than dismiss(), so any cancel listener on the dialog also runs.
    if (selectedIndex == which) {
      dialogInterface.cancel();
    } else {
      FragmentActivity activity = fragment.getActivity();
      String languageCode = (String) languageCodes.get(which);
      // Each step has its own try, so a failed preference write still lets the analytics call and
      // the dismiss run.
      try {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putString("feeds_language_code", languageCode).apply();
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        FirebaseAnalytics.getInstance(activity).setUserProperty("feeds_language", languageCode);
      } catch (Exception e) {
        e.printStackTrace();
      }
      dialogInterface.dismiss();
    }
  }
}
