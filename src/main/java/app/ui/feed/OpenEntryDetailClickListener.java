/*
 * Opens a related post from a detail screen. A click starts the single-entry detail activity for
 * the chosen entry, carrying over the fragment's id and isGoHome. It then finishes the activity
 * that showed the list, so the new detail screen takes its place instead of stacking on it. The
 * adapter's listener must be an EntryDetailFragment.
 */
package app.ui.feed;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.safedk.android.utils.Logger;

import app.fragments.EntryDetailFragment;
import model.Entry;

import feed.reader.app.ui.activities.EntryDetailActivity;

public final class OpenEntryDetailClickListener implements View.OnClickListener {

    public final RelatedPostsAdapter adapter;
    public final Entry entry;

    public OpenEntryDetailClickListener(RelatedPostsAdapter relatedPostsAdapter, Entry entry) {
        this.adapter = relatedPostsAdapter;
        this.entry = entry;
    }

    public final void onClick(View view) {
        // The fragment's id and isGoHome go along with the chosen entry's id and image url;
        // is_single_layout is always true here.
        EntryDetailFragment entryDetailFragment = (EntryDetailFragment) this.adapter.listener;
        if (entryDetailFragment.getActivity() != null) {
            Intent intent = new Intent(entryDetailFragment.getActivity(), EntryDetailActivity.class);
            intent.putExtra("id", entryDetailFragment.id);
            intent.putExtra("entry_id", entry.id);
            intent.putExtra("entry_image_url", entry.thumbUrl);
            intent.putExtra("is_single_layout", true);
            intent.putExtra("is_go_home", entryDetailFragment.isGoHome);
            startComponentActivityForResult(entryDetailFragment.getActivity(), intent, 101);
            // finish comes after the start call, so the new detail screen is already launched when
            // this one closes.
            entryDetailFragment.getActivity().finish();
        }
    }

    /**
     * Starts the activity with the given request code; a null intent is dropped after the log
     * call.
     */
    public static void startComponentActivityForResult(ComponentActivity componentActivity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        componentActivity.startActivityForResult(intent, requestCode);
    }
}
