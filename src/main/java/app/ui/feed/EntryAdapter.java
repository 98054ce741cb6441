/*
 * Shows paged category entries in a RecyclerView, using a row layout the caller chooses and adding
 * a description line. An AsyncPagedListDiffer holds the list and notifies this adapter of changes.
 * onBindViewHolder hands each loaded entry to the holder's bind, which sets title, date, excerpt,
 * colors, thumbnail and bookmark marker. A tap opens a detail activity for result, logs the
 * selection, and may then show one interstitial ad held by MainActivity. A long press opens the
 * share dialog. The listener must be a CategoryFragment whose activity is a MainActivity, because
 * the tap handler casts to both.
 */
package app.ui.feed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.paging.AsyncPagedListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bahrainjobapp.vacancies.R;
import com.facebook.ads.InterstitialAd;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import f6.RemoteConfig;
import app.fragments.CategoryFragment;
import app.misc.AdsAnalyticsUtils;
import model.Entry;
import app.support.AdManager;
import app.support.AppUtils;
import app.support.PrefsHelper;
import app.support.StringFormatter;

import feed.reader.app.ui.activities.EntryDetailActivity;
import feed.reader.app.ui.activities.EntryDetailsActivity;
import feed.reader.app.ui.activities.MainActivity;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

public final class EntryAdapter extends RecyclerView.Adapter {

    /**
     * Rows are the same when their urls match, or when their ids match if either url is empty.
     */
    public static final DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            Entry oldEntry = (Entry) oldItem;
            Entry newEntry = (Entry) newItem;
            try {
                // Content must match on id, both flags, time and url. A null old url makes
                // url.equals throw, and the test then reruns without url.
                return oldEntry.id == newEntry.id && oldEntry.isUnread == newEntry.isUnread && oldEntry.isBookmarked == newEntry.isBookmarked && oldEntry.dateMillis == newEntry.dateMillis && oldEntry.url.equals(newEntry.url);
            } catch (Exception e) {
                e.printStackTrace();
                return oldEntry.id == newEntry.id && oldEntry.isUnread == newEntry.isUnread && oldEntry.isBookmarked == newEntry.isBookmarked && oldEntry.dateMillis == newEntry.dateMillis;
            }
        }

        @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            Entry oldEntry = (Entry) oldItem;
            Entry newEntry = (Entry) newItem;
            return (TextUtils.isEmpty(oldEntry.url) || TextUtils.isEmpty(newEntry.url)) ? oldEntry.id == newEntry.id : oldEntry.url.equals(newEntry.url);
        }
    };

    public final Context context;
    /**
     * Supplied by the caller, so one adapter class can serve each list style.
     */
    public final int layoutResId;

    /**
     * Never called through the interface; the holders cast it to CategoryFragment.
     */
    public final EntryActionListener listener;
    public final int primaryTextColor;
    public final int secondaryTextColor;

    /**
     * Built with this adapter, so list updates go straight to its notify methods.
     */
    public final AsyncPagedListDiffer<Entry> differ = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);

    public interface EntryActionListener {
    }

    /**
     * Caches one row's child views, binds entries into them, and handles the row's tap and long
     * press.
     */
    public final class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ImageView imageView;
        public View bookmarkView;

        public TextView titleView;
        public TextView descriptionView;
        public TextView dateView;

        public EntryViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageView);
            this.bookmarkView = view.findViewById(R.id.bookmark);
            this.titleView = view.findViewById(R.id.titleTextView);
            this.descriptionView = view.findViewById(R.id.descriptionTextView);
            this.dateView = view.findViewById(R.id.dateTextView);
            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this);
        }

        /**
         * Called only for loaded, non-null entries. Title, date, colors, image and bookmark are
         * set on every call, but the description is touched only outside the double and large
         * layouts.
         */
        public final void bind(Entry entry) {
            try {
                // text() of the parsed title drops tags and decodes entities; if parsing throws,
                // the raw title is kept.
                this.titleView.setText(Jsoup.parse(entry.title, "", Parser.htmlParser()).text());
            } catch (Exception e) {
                this.titleView.setText(entry.title);
                e.printStackTrace();
            }
            // A nonzero publishedTime becomes a relative span with a one-second minimum unit, such
            // as "5 minutes ago". Zero falls back to formatting date. An empty result or
            // an exception keeps the raw date.
            String dateText = entry.date;
            try {
                long publishedTime = entry.dateMillis;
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
            this.dateView.setText(dateText);
            // The excerpt is only processed for layouts other than double and large; on those two
            // layouts the description view is left as it was.
            String description = entry.excerpt;
            String layoutType = PrefsHelper.getLayoutType(EntryAdapter.this.context);
            if (!"layout_type_double".equals(layoutType) && !"layout_type_large".equals(layoutType)) {
                try {
                    // Jsoup strips tags and decodes entities once, and fromHtml decodes any that
                    // were encoded twice. For example, "&amp;amp;" becomes "&amp;" after Jsoup and
                    // "&" after fromHtml.
                    description = Jsoup.parse(description, "", Parser.htmlParser()).text();
                    // The two-argument fromHtml exists from API 24.
                    // Appending "" turns the Spanned into a plain String and drops its spans.
                    if (AppUtils.isNougatOrAbove()) {
                        description = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY) + "";
                    } else {
                        description = Html.fromHtml(description) + "";
                    }
                    // An excerpt that ends up empty hides the view so the row collapses.
                    if (TextUtils.isEmpty(description)) {
                        this.descriptionView.setVisibility(View.GONE);
                    } else {
                        this.descriptionView.setVisibility(View.VISIBLE);
                        this.descriptionView.setText(description);
                    }
                } catch (Exception unused) {
                    // If a step throws, the description as far as it got is shown. It is made
                    // visible only when non-empty; otherwise its earlier visibility stays.
                    this.descriptionView.setText(description);
                    if (!TextUtils.isEmpty(this.descriptionView.getText())) {
                        this.descriptionView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // isUnread 1 gets the primary color; any other value gets the secondary color.
            this.titleView.setTextColor(entry.isUnread == 1 ? EntryAdapter.this.primaryTextColor : EntryAdapter.this.secondaryTextColor);
            this.descriptionView.setTextColor(EntryAdapter.this.secondaryTextColor);
            String imageUrl = entry.thumbUrl;
            // A row without a thumbnail hides the image instead of showing the placeholder.
            if (TextUtils.isEmpty(imageUrl)) {
                this.imageView.setVisibility(View.GONE);
            } else {
                this.imageView.setVisibility(View.VISIBLE);
                try {
                    int placeholder = AppUtils.getImagePlaceholder(EntryAdapter.this.context);
                    // The large layout sets no error image; the other layouts fall back to the
                    // placeholder on error. Both fit and center-crop to the view.
                    if ("layout_type_large".equals(layoutType)) {
                        RequestCreator request = Picasso.get().load(imageUrl);
                        request.placeholder(placeholder);
                        request.fit();
                        request.centerCrop();
                        request.into(this.imageView, null);
                    } else {
                        RequestCreator request = Picasso.get().load(imageUrl);
                        request.placeholder(placeholder);
                        request.error(placeholder);
                        request.fit();
                        request.centerCrop();
                        request.into(this.imageView, null);
                    }
                } catch (Exception e) {
                    // If starting the load throws, the image slot is hidden.
                    this.imageView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
            // The marker shows only when isBookmarked is exactly 1.
            this.bookmarkView.setVisibility(entry.isBookmarked == 1 ? View.VISIBLE : View.GONE);
        }

        /**
         * Acts only when there is a listener, a loaded entry at the current position and an
         * attached activity. A lookup that throws counts as no entry.
         */
        public final void onClick(View view) {
            Entry entry;
            EntryActionListener entryActionListener = EntryAdapter.this.listener;
            if (entryActionListener != null) {
                int adapterPosition = getAdapterPosition();
                CategoryFragment categoryFragment = (CategoryFragment) entryActionListener;
                try {
                    entry = categoryFragment.adapter.differ.getItem(adapterPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                    entry = null;
                }
                if (entry != null && categoryFragment.getActivity() != null) {
                    Intent intent = new Intent();
                    // When this flag is true, the single-entry screen opens and also receives the
                    // image url and is_single_layout set to true. Otherwise the multi-entry screen
                    // opens with only the shared extras below.
                    if (RemoteConfig.getInstance().getBoolean("show_single_entry_detail_layout")) {
                        intent.setClass(categoryFragment.getActivity(), EntryDetailActivity.class);
                        intent.putExtra("entry_image_url", entry.thumbUrl);
                        intent.putExtra("is_single_layout", true);
                    } else {
                        intent.setClass(categoryFragment.getActivity(), EntryDetailsActivity.class);
                    }
                    // Both screens get the fragment's position, id, isCategory and searchQuery
                    // along with the entry id.
                    intent.putExtra("position", categoryFragment.position);
                    intent.putExtra("id", categoryFragment.id);
                    intent.putExtra("is_category", categoryFragment.isCategory);
                    intent.putExtra("entry_id", entry.id);
                    intent.putExtra("search_query", categoryFragment.searchQuery);
                    // Logged before the activity starts, with the title and url under the content
                    // type "entry".
                    AdsAnalyticsUtils.logSelectContent(categoryFragment.getActivity(), entry.title, entry.url, "entry");
                    // Started through the fragment with request code 101, so the result is
                    // delivered to the fragment's onActivityResult.
                    startFragmentActivityForResult(categoryFragment, intent, 101);
                    // Requires the fragment's activity to be a MainActivity, whose ad fields are
                    // read below. This cast runs outside the try that guards the ads.
                    MainActivity mainActivity = (MainActivity) categoryFragment.getActivity();
                    mainActivity.getClass();
                    // After the detail screen starts, at most one interstitial is shown, chosen by
                    // remote flags, and none within the capping time of the last. MAX and Facebook
                    // ads show only when loaded; AdMob shows whenever one exists. Any exception is
                    // swallowed, so ads never block navigation.
                    try {
                        // Both this flag and AdManager.shouldShowInterstitial must pass. The
                        // network flags are then checked in the order MAX, Facebook, AdMob, and
                        // the first true one decides even if its ad is not ready; for example, MAX
                        // on but not loaded means no ad at all.
                        if (RemoteConfig.getInstance().getBoolean("show_interstitial_main_activity")
                                && AdManager.shouldShowInterstitial(mainActivity)) {
                            if (RemoteConfig.getInstance().getBoolean("show_max_interstitial_main_activity")) {
                                MaxInterstitialAd maxInterstitialAd = mainActivity.maxInterstitialAd;
                                if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
                                    mainActivity.maxInterstitialAd.showAd();
                                }
                            } else if (RemoteConfig.getInstance().getBoolean("show_facebook_interstitial_main_activity")) {
                                InterstitialAd interstitialAd = mainActivity.facebookInterstitialAd;
                                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                    mainActivity.facebookInterstitialAd.show();
                                }
                            } else {
                                com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial = mainActivity.admobInterstitialAd;
                                if (admobInterstitial != null) {
                                    admobInterstitial.show(mainActivity);
                                }
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
            }
        }

        /**
         * A long press opens the share dialog instead of adding menu items. It passes title, url
         * twice, thumbnail and the app scheme. A failed lookup or a placeholder entry shows
         * nothing.
         */
        public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            Entry entry;
            EntryActionListener entryActionListener = EntryAdapter.this.listener;
            int adapterPosition = getAdapterPosition();
            CategoryFragment categoryFragment = (CategoryFragment) entryActionListener;
            try {
                entry = categoryFragment.adapter.differ.getItem(adapterPosition);
            } catch (Exception e) {
                e.printStackTrace();
                entry = null;
            }
            if (entry != null) {
                String title = entry.title;
                String link = entry.url;
                Bundle bundle = AppUtils.createShareBundle(title, link, entry.thumbUrl, link, categoryFragment.getString(R.string.scheme_my_app));
                AppUtils.showShareDialog(categoryFragment.getActivity(), categoryFragment.getChildFragmentManager(), bundle);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final long getItemId(int position) {
        // Uses the entry's id; a null placeholder falls back to the base RecyclerView result.
        Entry item = this.differ.getItem(position);
        return item != null ? item.id : super.getItemId(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Includes any placeholders the paged list reports.
        return this.differ.getItemCount();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EntryViewHolder entryViewHolder = (EntryViewHolder) viewHolder;
        Entry item = this.differ.getItem(position);
        if (item != null) {
            // The return keeps the placeholder reset below for rows with no entry.
            entryViewHolder.bind(item);
            return;
        }
        // A placeholder row is cleared until its page loads, so a recycled row shows nothing of the
        // entry it showed before.
        Picasso.get().cancelRequest(entryViewHolder.imageView);
        // Cancelling first keeps a load started for the old entry from landing in the cleared row.
        entryViewHolder.imageView.setImageDrawable(null);
        entryViewHolder.bookmarkView.setVisibility(View.GONE);
        entryViewHolder.titleView.setText(null);
        entryViewHolder.descriptionView.setText(null);
        entryViewHolder.dateView.setText(null);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        return new EntryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutResId, viewGroup, false));
    }

    /**
     * Both colors are resolved once and kept final. The shared TypedValue is overwritten by each
     * resolveAttribute before its data is read.
     */
    public EntryAdapter(Context context, int layoutResId, EntryActionListener entryActionListener) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.listener = entryActionListener;
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(R.attr.appTextColorPrimary, typedValue, true);
        this.primaryTextColor = typedValue.data;
        theme.resolveAttribute(R.attr.appTextColorSecondary, typedValue, true);
        this.secondaryTextColor = typedValue.data;
    }

    /**
     * Starts the activity from the fragment, so the result returns to that fragment. A null intent
     * is dropped after the log call, and the caller gets no error.
     */
    public static void startFragmentActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
