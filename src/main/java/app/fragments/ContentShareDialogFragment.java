/*
 * Builds a share dialog. onCreate copies the subject and body from the arguments, and
 * onCreateDialog builds a GridView of SocialShareAdapter cells whose tap and long-press listeners
 * read those fields back from this fragment. The subject is converted from HTML to plain text
 * before it becomes the dialog title, and that converted value is what the listeners later read.
 */
package app.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bahrainjobapp.vacancies.R;

import app.support.AppUtils;
import app.ui.feed.SocialShareAdapter;
import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

/**
 * Share sheet shown as a grid of ShareTarget cells. The click listeners read shareSubject and
 * shareBody, which come from the "shareSubject" and "shareBody" arguments.
 */
public class ContentShareDialogFragment extends DialogFragment {
    public String shareBody;

    public String shareSubject;

    public static final int NO_VALUE = 0;

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, both fields stay null.
        if (getArguments() == null) {
            return;
        }
        // getString with a default returns the empty string for a missing key or a null value, so
        // when arguments exist neither field is null.
        shareSubject = getArguments().getString("shareSubject", "");
        shareBody = getArguments().getString("shareBody", "");

    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle bundle) {
        // Without a host activity, the default dialog is returned with no grid.
        if (getActivity() == null) {
            return super.onCreateDialog(bundle);
        }

        GridView gridView = new GridView(getActivity());
        gridView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        // Spacing, column width and padding are given in dp and converted to pixels for the
        // current screen.
        gridView.setHorizontalSpacing(AppUtils.dpToPx(getActivity(), 16.0f));
        gridView.setVerticalSpacing(AppUtils.dpToPx(getActivity(), 16.0f));
        gridView.setColumnWidth(AppUtils.dpToPx(getActivity(), 42.0f));
        int padding = AppUtils.dpToPx(getActivity(), 22.0f);
        gridView.setPadding(padding, padding, padding, padding);
        // Turning clipping off lets cells draw into the padding instead of being cut at its edge.
        gridView.setClipToPadding(false);
        // A transparent selector removes the pressed highlight from the cells.
        gridView.setSelector(android.R.color.transparent);
        gridView.setGravity(Gravity.CENTER);
        // AUTO_FIT with the 42dp column width lets the column count follow the dialog width.
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setAdapter(new SocialShareAdapter(getActivity()));
        // Both listeners keep this fragment and read its arguments and fields on every touch.
        gridView.setOnItemClickListener(new ContentShareItemClickListener(this));
        gridView.setOnItemLongClickListener(new ContentShareItemLongClickListener(this));

        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // If this conversion throws, the subject is kept as it was for the title.
            try {
                // Parses the subject as HTML and keeps only its text with entities decoded, e.g.
                // "A &amp; <b>B</b>" becomes "A & B". The field is overwritten, so later reads get
                // the plain text.
                shareSubject = Jsoup.parse(shareSubject, "", Parser.htmlParser()).text();
            } catch (Exception unused) {
            }
            // The title is the share label, a colon, then the subject.
            String shareDialogTitle = String.format("%s: %s", getString(R.string.share), shareSubject);
            builder.setView(gridView);
            builder.setTitle(shareDialogTitle);
            return builder.create();
        }
        return super.onCreateDialog(bundle);
    }
}
