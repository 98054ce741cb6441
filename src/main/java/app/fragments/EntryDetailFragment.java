/*
 * Shows one stored entry and lets the user share it, open it in a browser or bookmark it. The
 * arguments give the category and entry ids. onViewCreated picks a view model scoped either to an
 * enclosing EntryPagerFragment or to this fragment, observes the entry, and starts a PageLoadTask
 * on the disk executor. Each delivered entry is drawn by showEntry. The first one also adds the
 * share child fragment and starts the related-posts query, whose results come back through the
 * main-thread executor. The menu reads the cached entry field, so its items fall through to
 * default handling until an entry has arrived.
 */
package app.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.bahrainjobapp.vacancies.R;
import com.squareup.picasso.Picasso;

import org.jsoup.Jsoup;

import java.util.Collections;
import java.util.List;

import app.support.AppUtils;
import app.support.StringFormatter;
import app.ui.feed.RelatedPostsAdapter;
import app.viewmodel.EntryViewModel;
import app.viewmodel.PageLoadTask;
import model.Entry;

/**
 * One entry: image, title, date and content at the saved font size, its share buttons and a
 * carousel of related posts from its category. Handles the entry menu's share, open in browser
 * and bookmark items (the hosting activity handles font size).
 */
public class EntryDetailFragment extends Fragment implements RelatedPostsAdapter.RelatedPostListener {
    /**
     * Passed as the query limit, so the related carousel holds at most ten posts.
     */
    public static final int RELATED_LIMIT = 10;
    /** The category id the entry was opened from. */
    public int id;
    /**
     * The entry to observe and load; 0 when the arguments lack "entry_id".
     */
    public int entryId;
    /**
     * Read from "is_go_home"; newInstance never puts that key, so it stays false for fragments
     * made there.
     */
    public boolean isGoHome;
    /** Opened from the search results: the id is a stored search hit's. */
    public boolean isSearchHit;
    /**
     * The last entry delivered to showEntry, null until the first one; the menu handlers depend on
     * it.
     */
    public Entry entry;
    /**
     * Set in onViewCreated, so it is null before the view exists; in a pager it is the same
     * instance the sibling pages use.
     */
    public EntryViewModel viewModel;
    public ImageView imageView;
    public TextView titleView;
    public TextView dateView;
    public TextView contentView;
    public TextView relatedTitleView;
    public ViewPager relatedPager;

    /**
     * Puts only "id" and "entry_id", so the flags read in onCreate from other keys default to
     * false.
     */
    public static EntryDetailFragment newInstance(int categoryId, int entryId) {
        EntryDetailFragment fragment = new EntryDetailFragment();
        Bundle args = new Bundle();
        args.putInt("id", categoryId);
        args.putInt("entry_id", entryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getInt("id");
            entryId = getArguments().getInt("entry_id");
            isGoHome = getArguments().getBoolean("is_go_home");
            // True only for a non-empty "search_query" argument; it is passed to every
            // PageLoadTask this fragment starts.
            isSearchHit = !TextUtils.isEmpty(getArguments().getString("search_query"));
        }
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected here are never called.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_detail, container, false);
        imageView = view.findViewById(R.id.entry_image);
        titleView = view.findViewById(R.id.entry_title);
        dateView = view.findViewById(R.id.entry_date);
        contentView = view.findViewById(R.id.entry_content);
        relatedTitleView = view.findViewById(R.id.related_title);
        relatedPager = view.findViewById(R.id.related_pager);
        // The saved size is applied once, when the view is made; showEntry does not change it.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getFontSizeSp());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In the pager the pages share the pager's view model, and the pager marks the shown page
        // read; alone, the page marks its entry read itself.
        Fragment parent = getParentFragment();
        boolean inPager = parent instanceof EntryPagerFragment;
        // Scoping to the parent makes every page in the pager receive the same EntryViewModel
        // instance.
        viewModel = new ViewModelProvider(inPager ? parent : this).get(EntryViewModel.class);
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so showEntry only runs while the views it sets exist.
        viewModel.getEntry(entryId).observe(getViewLifecycleOwner(), this::showEntry);
        // The third argument is !inPager, so it is true only when the page stands alone and marks
        // its own entry read.
        viewModel.repository.executors.diskIO.execute(new PageLoadTask(viewModel, entryId, !inPager, isSearchHit));
    }

    /** The content text size for the saved "entry_detail_font_size" index. */
    public float getFontSizeSp() {
        int[] sizes = getResources().getIntArray(R.array.entry_font_sizes_sp);
        // The default index, kept when the preference is missing or not a number.
        int index = 2;
        try {
            index = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(requireContext())
                    .getString("entry_detail_font_size", "2"));
        } catch (NumberFormatException e) {
            // A non-numeric stored value leaves index at 2.
            e.printStackTrace();
        }
        // Clamps the index into the array. With five sizes, "7" gives index 4 and "-1" gives 0.
        // The array needs at least one element.
        return sizes[Math.max(0, Math.min(sizes.length - 1, index))];
    }

    public void showEntry(Entry entry) {
        if (entry == null) {
            return;
        }
        // Worked out before the field is overwritten, so later deliveries, such as the one after a
        // bookmark toggle, skip the one-time setup at the end.
        boolean first = this.entry == null;
        this.entry = entry;
        // Jsoup strips markup and decodes entities in the title; a null title shows as empty.
        titleView.setText(Jsoup.parse(entry.title == null ? "" : entry.title).text());
        String dateText = entry.date;
        // A stored millisecond time wins and is shown relative to now at second granularity, for
        // example "5 minutes ago". Otherwise the formatted date is used when formatDate returns
        // text, and the raw date string when it does not.
        if (entry.dateMillis != 0) {
            dateText = DateUtils.getRelativeTimeSpanString(entry.dateMillis, System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS).toString();
        } else if (!TextUtils.isEmpty(StringFormatter.formatDate(dateText))) {
            dateText = StringFormatter.formatDate(dateText);
        }
        dateView.setText(dateText);
        // Falls back to the excerpt when content is null or empty; if both are null the view is
        // cleared.
        String content = TextUtils.isEmpty(entry.content) ? entry.excerpt : entry.content;
        contentView.setText(HtmlCompat.fromHtml(content == null ? "" : content, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // The image view is only ever made visible here, never hidden, so an entry without a
        // thumbnail leaves it as the layout sets it.
        if (!TextUtils.isEmpty(entry.thumbUrl)) {
            imageView.setVisibility(View.VISIBLE);
            try {
                Picasso.get().load(entry.thumbUrl).placeholder(AppUtils.getImagePlaceholder(requireContext()))
                        .into(imageView);
            } catch (Exception e) {
                // An exception while building the image request is printed, and the title, date
                // and content stay shown.
                e.printStackTrace();
            }
        }
        if (getActivity() != null) {
            // Makes onPrepareOptionsMenu run again, so the bookmark item's title follows the new
            // isBookmarked value.
            getActivity().invalidateOptionsMenu();
        }
        if (first) {
            // After recreation the child fragment manager already holds the restored share
            // fragment, so a second one is not added.
            if (getChildFragmentManager().findFragmentById(R.id.entry_share_frame) == null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.entry_share_frame, EntryShareFragment.newInstance(entry.title, entry.url, entry.excerpt, entry.thumbUrl))
                        .commit();
            }
            loadRelatedEntries(entry);
        }
    }

    /** Related posts: the newest other entries of the same category. */
    public void loadRelatedEntries(Entry entry) {
        // A local copy, so both background lambdas use the view model that was current when the
        // query started.
        final EntryViewModel model = viewModel;
        model.repository.executors.diskIO.execute(() -> {
            // Runs on the disk executor; id is the category the entry was opened from, and the
            // entry's url is passed along with the limit.
            List<Entry> related = model.repository.database.entryDao().getRelatedEntries(id, entry.url, RELATED_LIMIT);
            // The list is handed to the main-thread executor because the pager and title views are
            // touched in showRelatedEntries.
            model.repository.executors.mainThread.execute(() -> showRelatedEntries(related));
        });
    }

    public void showRelatedEntries(List<Entry> related) {
        // The query can finish after the fragment is detached or its view destroyed. An empty
        // result leaves the related title and pager hidden.
        if (!isAdded() || getView() == null || related == null || related.isEmpty()) {
            return;
        }
        relatedPager.setAdapter(new RelatedPostsAdapter(requireContext(), related, this));
        relatedTitleView.setVisibility(View.VISIBLE);
        relatedPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem bookmarkItem = menu.findItem(R.id.menu_bookmark);
        if (bookmarkItem != null) {
            // An isBookmarked value of 1 means bookmarked. Before any entry arrives, the item
            // shows the add title.
            bookmarkItem.setTitle(entry != null && entry.isBookmarked == 1 ? R.string.menu_remove_bookmark : R.string.menu_bookmark);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Until an entry has arrived, every item goes to the default handling.
        if (entry == null || getActivity() == null) {
            return super.onOptionsItemSelected(item);
        }
        int itemId = item.getItemId();
        if (itemId == R.id.menu_share) {
            // The entry url is passed twice together with the app scheme, and the share dialog is
            // shown in this fragment's child fragment manager.
            Bundle bundle = AppUtils.createShareBundle(entry.title, entry.url, entry.thumbUrl, entry.url,
                    getString(R.string.scheme_my_app));
            AppUtils.showShareDialog(getActivity(), getChildFragmentManager(), bundle);
            return true;
        }
        if (itemId == R.id.menu_open_in_browser) {
            AppUtils.openUrl(getActivity(), entry.url);
            return true;
        }
        if (itemId == R.id.menu_bookmark) {
            // Toggled from the cached entry: 1 becomes 0, and any other value becomes 1.
            final int bookmarked = entry.isBookmarked == 1 ? 0 : 1;
            // Copied into locals so the background task does not read fields that a later delivery
            // might replace.
            final String url = entry.url;
            final EntryViewModel model = viewModel;
            model.repository.executors.diskIO.execute(() -> {
                model.repository.database.entryDao().updateBookmarked(bookmarked, Collections.singletonList(url));
                // Runs synchronously after the update on the same disk thread, so it sees the new
                // flag; unlike in onViewCreated, the third argument here is always false.
                new PageLoadTask(model, entryId, false, isSearchHit).run();
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
