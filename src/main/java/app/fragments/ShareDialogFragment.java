/*
 * Builds a dialog that lists share targets in an auto-fitting grid and titles it with the app
 * name. The text to share comes from the "shareBody" argument read in onCreate. The grid's click
 * listeners read appName and shareBody back from this fragment when a target is tapped or
 * long-pressed.
 */
package app.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.support.AppUtils;
import app.ui.feed.SocialShareAdapter;

import com.bahrainjobapp.vacancies.R;

/**
 * Dialog that shows the share targets in a grid.
 */
public class ShareDialogFragment extends DialogFragment {
  public static final int DEFAULT_SORT = 0;
  /**
   * Set in onCreate, used in the title and passed first into the share bundle.
   */
  public String appName;
  /**
   * Null when no arguments were given; passed unchanged into the share bundle.
   */
  public String shareBody;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appName = getString(R.string.app_name);
    if (getArguments() != null) {
      shareBody = getArguments().getString("shareBody");
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Without an activity there is no context for the grid, so the default dialog is returned.
    if (getActivity() == null) {
      return super.onCreateDialog(savedInstanceState);
    }


    // adapter
    SocialShareAdapter shareAdapter = new SocialShareAdapter(getActivity());

    GridView grid = new GridView(getActivity());
    grid.setLayoutParams(new AbsListView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    // dpToPx converts density-independent units, so the spacing looks the same across screen
    // densities.
    grid.setHorizontalSpacing(AppUtils.dpToPx(getActivity(), 16));
    grid.setVerticalSpacing(AppUtils.dpToPx(getActivity(), 16));
    grid.setColumnWidth(AppUtils.dpToPx(getActivity(), 42));

    int padding = AppUtils.dpToPx(getActivity(), 22);
    grid.setPadding(padding, padding, padding, padding);
    // With clipping off, items can be drawn and scrolled into the padded margin.
    grid.setClipToPadding(false);
    // A transparent selector removes the default highlight on press.
    grid.setSelector(android.R.color.transparent);
    grid.setGravity(Gravity.CENTER);
    // The column count follows the width: a 300 dp grid less 44 dp of padding leaves 256 dp, and 4
    // columns of 42 dp with 3 gaps of 16 dp take 216 dp, while a fifth column would need 274 dp.
    grid.setNumColumns(GridView.AUTO_FIT);

    grid.setAdapter(shareAdapter);
    grid.setOnItemClickListener(new ShareItemClickListener(this));
    grid.setOnItemLongClickListener(new ShareItemLongClickListener(this));

    if (getActivity() != null) {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
      // With a share string "Share" and an app name "Jobs", the title reads "Share: Jobs".
      String title = String.format("%s: %s", getString(R.string.share), appName);

      alertDialog.setView(grid).setTitle(title);
      return alertDialog.create();
    }
    return super.onCreateDialog(savedInstanceState);
  }
}
