/*
 * Shows paged search hits in a RecyclerView. An AsyncPagedListDiffer owns the current list and
 * diffs each new list off the main thread with DIFF_CALLBACK, then tells this adapter which rows
 * changed. getItemCount, getItemId and onBindViewHolder all read through that differ. On a tap or
 * a long press, a row's view holder reads its entry back by position from the listener's own
 * adapter. It then either runs OpenEntryRunnable on a worker thread or opens a share dialog. The
 * listener must be an EntrySearchFragment, because both handlers cast it to that type.
 */
package app.ui.feed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.paging.AsyncPagedListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bahrainjobapp.vacancies.R;

import app.fragments.EntrySearchFragment;
import app.fragments.OpenEntryRunnable;
import model.SearchEntry;
import app.support.AppUtils;
import app.support.PrefsHelper;
import app.support.StringFormatter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

/**
 * Takes its rows only through differ. The row layout is always the tight compact one, and both
 * text colors are resolved once, when the adapter is constructed.
 */
public final class CompactEntryAdapter extends RecyclerView.Adapter {

    /**
     * Tells the differ whether two entries are the same row and whether that row must be bound
     * again.
     */
    public static final DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            SearchEntry oldEntry = (SearchEntry) oldItem;
            SearchEntry newEntry = (SearchEntry) newItem;
            // Content is equal only when id, unread flag, bookmark flag, time and url all match.
            // If url.equals throws, as it does when the old url is null, the check runs again
            // without url, so such an entry is judged on the other four fields alone.
            try {
                return oldEntry.id == newEntry.id && oldEntry.isUnread == newEntry.isUnread && oldEntry.isBookmarked == newEntry.isBookmarked && oldEntry.dateMillis == newEntry.dateMillis && oldEntry.url.equals(newEntry.url);
            } catch (Exception e) {
                e.printStackTrace();
                return oldEntry.id == newEntry.id && oldEntry.isUnread == newEntry.isUnread && oldEntry.isBookmarked == newEntry.isBookmarked && oldEntry.dateMillis == newEntry.dateMillis;
            }
        }

        @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            SearchEntry oldEntry = (SearchEntry) oldItem;
            SearchEntry newEntry = (SearchEntry) newItem;
            // Rows match by url when both urls are non-empty, and by id otherwise. For example,
            // two entries with url "a" and different ids count as the same row, while an entry
            // with an empty url matches only an entry with the same id.
            return (TextUtils.isEmpty(oldEntry.url) || TextUtils.isEmpty(newEntry.url)) ? oldEntry.id == newEntry.id : oldEntry.url.equals(newEntry.url);
        }
    };

    /**
     * Used while binding to read the layout-type preference and the image placeholder.
     */
    public final Context context;
    /**
     * The layout inflated for every row; this adapter always uses the tight compact layout.
     */
    public final int layoutResId;

    public final CompactEntryActionListener listener;
    /**
     * Taken from TypedValue.data in the constructor. Only the title of an entry whose isUnread is
     * 1 uses the primary color; every other colored text uses the secondary color.
     */
    public final int primaryTextColor;
    public final int secondaryTextColor;

    /**
     * The initializer passes this adapter, so the differ sends its insert, remove and change
     * notifications straight to it.
     */
    public final AsyncPagedListDiffer<SearchEntry> differ = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);

    /**
     * Declares no methods. It only carries the object that row taps go to, and the holders cast
     * that object to EntrySearchFragment.
     */
    public interface CompactEntryActionListener {
    }

    /**
     * Caches one row's child views and handles that row's tap and long press.
     */
    public final class CompactEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ImageView imageView;
        public View bookmarkView;

        public TextView titleView;
        public TextView descriptionView;
        public TextView dateView;

        public CompactEntryViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageView);
            this.bookmarkView = view.findViewById(R.id.bookmark);
            this.titleView = view.findViewById(R.id.titleTextView);
            this.descriptionView = view.findViewById(R.id.descriptionTextView);
            this.dateView = view.findViewById(R.id.dateTextView);
            // The holder itself takes the tap and the context-menu request for the whole row view.
            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this);
        }

        /**
         * Does nothing without a listener. The entry is looked up at the holder's current adapter
         * position, and a lookup that throws, such as for a row already removed, counts as no
         * entry. Nothing opens when the entry is a null placeholder or the fragment has no
         * activity.
         */
        public final void onClick(View view) {
            SearchEntry entry;
            CompactEntryActionListener compactEntryActionListener = CompactEntryAdapter.this.listener;
            if (compactEntryActionListener != null) {
                int adapterPosition = getAdapterPosition();
                EntrySearchFragment entrySearchFragment = (EntrySearchFragment) compactEntryActionListener;
                try {
                    entry = entrySearchFragment.adapter.differ.getItem(adapterPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                    entry = null;
                }
                if (entry != null && entrySearchFragment.getActivity() != null) {
                    ExecutorService executor = Executors.newFixedThreadPool(3);
                    // The work for the click is handed to a background pool; a search hit has no
                    // category, so the "id" extra carries NO_VALUE.
                    executor.execute(new OpenEntryRunnable(entrySearchFragment, EntrySearchFragment.NO_VALUE, entry));
                    // shutdown still lets the queued runnable run, then lets the pool's threads
                    // end; no further work can be submitted to it.
                    executor.shutdown();
                }
            }
        }

        /**
         * Instead of adding menu items, a long press opens the share dialog. It passes the title,
         * the url twice, the thumbnail and the app scheme string. If the lookup fails or lands on
         * a placeholder, no dialog appears and the menu stays empty.
         */
        public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            SearchEntry entry;
            CompactEntryActionListener compactEntryActionListener = CompactEntryAdapter.this.listener;
            int adapterPosition = getAdapterPosition();
            EntrySearchFragment entrySearchFragment = (EntrySearchFragment) compactEntryActionListener;
            try {
                entry = entrySearchFragment.adapter.differ.getItem(adapterPosition);
            } catch (Exception e) {
                e.printStackTrace();
                entry = null;
            }
            if (entry != null) {
                String title = entry.title;
                String link = entry.url;
                Bundle bundle = AppUtils.createShareBundle(title, link, entry.thumbUrl, link, entrySearchFragment.getString(R.string.scheme_my_app));
                AppUtils.showShareDialog(entrySearchFragment.getActivity(), entrySearchFragment.getChildFragmentManager(), bundle);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final long getItemId(int position) {
        // Uses the entry's id; a placeholder row with a null item falls back to the base
        // RecyclerView result.
        SearchEntry item = this.differ.getItem(position);
        return item != null ? item.id : super.getItemId(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Includes any placeholders the paged list reports, so the count can exceed the entries
        // loaded so far.
        return this.differ.getItemCount();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CompactEntryViewHolder compactEntryViewHolder = (CompactEntryViewHolder) viewHolder;
        SearchEntry item = this.differ.getItem(position);
        if (item != null) {
            try {
                // Parsing the title as HTML and taking text() strips tags and decodes entities, so
                // "A &amp; B" shows as "A & B". If parsing throws, the raw title is shown.
                compactEntryViewHolder.titleView.setText(Jsoup.parse(item.title, "", Parser.htmlParser()).text());
            } catch (Exception e) {
                compactEntryViewHolder.titleView.setText(item.title);
                e.printStackTrace();
            }
            // A nonzero publishedTime becomes a relative span with a one-second minimum unit. Zero
            // formats date instead. An empty result or an exception keeps the raw string.
            String dateText = item.date;
            try {
                long publishedTime = item.dateMillis;
                if (publishedTime != 0) {
                    CharSequence relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(publishedTime, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
                    if (!TextUtils.isEmpty(relativeTimeSpanString)) {
                        dateText = relativeTimeSpanString.toString();
                    }
                } else {
                    String formatted = StringFormatter.formatDate(dateText);
                    if (!TextUtils.isEmpty(formatted)) {
                        dateText = formatted;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            compactEntryViewHolder.dateView.setText(dateText);
            // The layout type only picks the image request below. This adapter sets no description
            // text, only its color.
            String layoutType = PrefsHelper.getLayoutType(this.context);
            // isUnread 1 gets the primary color; any other value gets the secondary color.
            compactEntryViewHolder.titleView.setTextColor(item.isUnread == 1 ? this.primaryTextColor : this.secondaryTextColor);
            compactEntryViewHolder.descriptionView.setTextColor(this.secondaryTextColor);
            String imageUrl = item.thumbUrl;
            // A row without a thumbnail hides the image view instead of showing the placeholder.
            if (!TextUtils.isEmpty(imageUrl)) {
                compactEntryViewHolder.imageView.setVisibility(View.VISIBLE);
                try {
                    int placeholder = AppUtils.getImagePlaceholder(this.context);
                    // The large layout sets no error image, while the other layouts show the
                    // placeholder again if the load fails. Both requests use fit, which waits
                    // until the view is measured and sizes the image to it, and then crop the
                    // image centered.
                    if ("layout_type_large".equals(layoutType)) {
                        RequestCreator request = Picasso.get().load(imageUrl);
                        request.placeholder(placeholder);
                        request.fit();
                        request.centerCrop();
                        request.into(compactEntryViewHolder.imageView, null);
                    } else {
                        RequestCreator request = Picasso.get().load(imageUrl);
                        request.placeholder(placeholder);
                        request.error(placeholder);
                        request.fit();
                        request.centerCrop();
                        request.into(compactEntryViewHolder.imageView, null);
                    }
                } catch (Exception e) {
                    // If starting the load throws, the image slot is hidden rather than left
                    // blank.
                    compactEntryViewHolder.imageView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                compactEntryViewHolder.imageView.setVisibility(View.GONE);
            }
            // The marker shows only when isBookmarked is exactly 1.
            compactEntryViewHolder.bookmarkView.setVisibility(item.isBookmarked == 1 ? View.VISIBLE : View.GONE);
            // The return keeps the placeholder reset below for rows with no entry.
            return;
        }
        // A placeholder row is cleared until its page loads, so a recycled row shows nothing of the
        // entry it showed before.
        Picasso.get().cancelRequest(compactEntryViewHolder.imageView);
        // Cancelling first keeps a load started for the old entry from landing in this row after
        // it is cleared.
        compactEntryViewHolder.imageView.setImageDrawable(null);
        compactEntryViewHolder.bookmarkView.setVisibility(View.GONE);
        compactEntryViewHolder.titleView.setText(null);
        compactEntryViewHolder.descriptionView.setText(null);
        compactEntryViewHolder.dateView.setText(null);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        return new CompactEntryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutResId, viewGroup, false));
    }

    /**
     * The colors are final, so a theme change needs a new adapter. The one TypedValue can be
     * reused because each resolveAttribute call fills it again before data is read.
     */
    public CompactEntryAdapter(Context context, CompactEntryActionListener compactEntryActionListener) {
        this.context = context;
        this.layoutResId = R.layout.list_item_entry_compact_tight;
        this.listener = compactEntryActionListener;
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(R.attr.appTextColorPrimary, typedValue, true);
        this.primaryTextColor = typedValue.data;
        theme.resolveAttribute(R.attr.appTextColorSecondary, typedValue, true);
        this.secondaryTextColor = typedValue.data;
    }
}
