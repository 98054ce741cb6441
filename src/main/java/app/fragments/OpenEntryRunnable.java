/*
 * When run, opens the detail screen for one search result. It builds an intent for
 * EntryDetailActivity carrying the category id, the entry's id and thumbnail URL, a single-layout
 * flag and the fragment's current query. It then logs a select-content analytics event and starts
 * the activity. Any exception thrown along the way is swallowed without a trace, so a failed open
 * is silent.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

import feed.reader.app.ui.activities.EntryDetailActivity;

import java.util.Objects;

import app.misc.AdsAnalyticsUtils;
import model.SearchEntry;

public final class OpenEntryRunnable implements Runnable {
	public final EntrySearchFragment fragment;
	public final int categoryId;

    public final SearchEntry entry;

    @Override
    public final void run() {
        Objects.requireNonNull(fragment);
        try {
            Intent intent = new Intent(fragment.getActivity(), EntryDetailActivity.class);
            intent.putExtra("id", categoryId);
            intent.putExtra("entry_id", entry.id);
            intent.putExtra("entry_image_url", entry.thumbUrl);
            intent.putExtra("is_single_layout", true);
            intent.putExtra("search_query", fragment.searchQuery);
            AdsAnalyticsUtils.logSelectContent(fragment.getActivity(), entry.title, entry.url, "entry");
            startActivityLogged(fragment.getActivity(), intent);
        } catch (Exception ex) {
        }
    }
    
    public OpenEntryRunnable(EntrySearchFragment fragment, int categoryId, SearchEntry entry) {
		this.fragment = fragment;
		this.categoryId = categoryId;
		this.entry = entry;
	}

	/**
	 * Writes one fixed debug line, then starts the intent. A null intent is only logged.
	 */
	public static void startActivityLogged(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
	
}
