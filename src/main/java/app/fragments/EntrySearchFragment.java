/*
 * Search screen for stored entries. A query typed into the toolbar SearchView is handed to a
 * background FeedSearchWorker, and the list shows rows paged from entrySearchDao.
 * onActivityCreated routes that paged list through viewModel.results to the grid adapter and
 * watches the worker's state to drive the progress bar. onPrepareOptionsMenu builds the search
 * box, its title suggestions and its submit path into startSearch. searchQuery is the state they
 * share: it is written by submits, focus changes and restore, and saved across recreation.
 */
package app.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bahrainjobapp.vacancies.R;

import feed.reader.app.service.FeedSearchWorker;
import feed.reader.app.views.RecyclerEmptyErrorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.data.dao.EntryDao;
import app.decoration.GridSpacingDecoration;
import app.misc.AdsAnalyticsUtils;
import model.Entry;
import model.SearchEntry;
import app.ui.feed.CompactEntryAdapter;
import app.ui.feed.TitleCursorAdapter;
import app.viewmodel.SearchViewModel;
import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

public class EntrySearchFragment extends Fragment implements CompactEntryAdapter.CompactEntryActionListener {
    /**
     * Last query that was submitted, typed or restored. It is saved in onSaveInstanceState and
     * passed to the detail screen by OpenEntryRunnable.
     */
    public String searchQuery;

    public SearchViewModel viewModel;


    public CompactEntryAdapter adapter;

    public RecyclerEmptyErrorView recyclerView;

    public SearchView searchView;
    public ProgressBar progressBar;
    /**
     * True only between a restore and the next onPrepareOptionsMenu that finds a search view.
     */
    public boolean resubmitQuery;
    public static final int NO_VALUE = 0;

    @Override
    public final void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // The view model is scoped to this fragment, so it and its results mediator survive
        // rotation.
        SearchViewModel viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        this.viewModel = viewModel;
        int pageSize = 20;
        // Pages of 20 rows are loaded from entrySearchDao on the diskIO executor, which keeps
        // those queries off the main thread.
        LiveData<PagedList<SearchEntry>> pagedEntries = new LivePagedListBuilder<>(
                this.viewModel.repository.database.entrySearchDao().getPagedFactory(), pageSize).setFetchExecutor(viewModel.executors.diskIO).build();
        @SuppressWarnings("unchecked")
        MediatorLiveData<PagedList<SearchEntry>> mediators = this.viewModel.results;
                      Objects.requireNonNull(mediators);
        // Kind 2 reposts each PagedList into the mediator, and kind 0 below hands the mediator's
        // value to the adapter. The mediator only pulls from this source while results has an
        // active observer, that is, while the view is started.
        mediators.addSource(pagedEntries, new TaggedObserver(mediators, 2));
        this.viewModel.results.observe(getViewLifecycleOwner(), new TaggedObserver(this, 0));
        // This is the same tag that startSearch puts on each work request, so the progress bar
        // follows the current search.
        this.viewModel.workManager.getWorkInfosByTagLiveData("tag_x_feed_search_work").observe(getViewLifecycleOwner(), new WorkInfoObserver(this));
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_entry_search, viewGroup, false);
        // Restores the query saved in onSaveInstanceState; onPrepareOptionsMenu resubmits it once.
        if (bundle != null) {
            this.searchQuery = bundle.getString("search_query", "");
            this.resubmitQuery = true;
        }
        this.recyclerView = rootView.findViewById(R.id.recycler_view_list);
         this.progressBar = rootView.findViewById(R.id.progressBar);
        this.adapter = new CompactEntryAdapter(getActivity(), this);
        // The column count comes from one integer resource for both the layout manager and the
        // spacing decoration, so the insets line up with the columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.num_entry_columns_compact));
        Resources resources = getResources();
        int columnCount = resources.getInteger(R.integer.num_entry_columns_compact);
        int sidePadding = resources.getDimensionPixelSize(R.dimen.entry_card_side_padding);
        int topBottomPadding = resources.getDimensionPixelSize(R.dimen.entry_card_top_bottom_padding);
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(
        columnCount, sidePadding, topBottomPadding);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.addItemDecoration(gridSpacingDecoration);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        return rootView;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            // The search box is opened each time the menu is prepared, so the screen starts in
            // search mode.
            searchItem.expandActionView();
            searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                // Returning false refuses the collapse. The back press closes the screen instead
                // of leaving a collapsed search box behind.
                @Override
                public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
                    if (EntrySearchFragment.this.getActivity() != null) {
                        EntrySearchFragment.this.getActivity().onBackPressed();
                    }
                    return false;
                }

                @Override
                public final boolean onMenuItemActionExpand(MenuItem menuItem) {
                    return true;
                }
            });
            this.searchView = (SearchView) searchItem.getActionView();
            if (this.searchView != null) {
                 this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public final boolean onQueryTextChange(String s) {
                        return true;
                    }

                    @Override
                    public final boolean onQueryTextSubmit(String query) {
                        // startSearch ignores text that is empty after trimming, so a blank submit
                        // does nothing. Errors are only printed.
                        try {
                            EntrySearchFragment.startSearch(EntrySearchFragment.this, query.trim());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Dropping focus fires SearchFocusListener with hasFocus false, which
                        // copies the box's text into searchQuery again.
                        if (EntrySearchFragment.this.searchView != null) {
                            EntrySearchFragment.this.searchView.clearFocus();
                        }
                        // Returning false leaves the SearchView's own submit handling in place.
                        return false;
                    }
                });
                this.searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
                // Typed text is completed with the titles of the news already read in, which the
                // filter thread looks up; picking one searches for it.
                final TitleCursorAdapter suggestions = new TitleCursorAdapter(getActivity());
                suggestions.setFilterQueryProvider(new FilterQueryProvider() {
                    @Override
                    public Cursor runQuery(CharSequence constraint) {
                        return EntrySearchFragment.this.titleSuggestions(suggestions, constraint);
                    }
                });
                this.searchView.setSuggestionsAdapter(suggestions);
                this.searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                    @Override
                    public boolean onSuggestionSelect(int position) {
                        return false;
                    }

                    @Override
                    public boolean onSuggestionClick(int position) {
                        Cursor cursor = suggestions.getCursor();
                        // Column 1 holds the title, as titleSuggestions builds its rows, and
                        // submitting it runs onQueryTextSubmit and so startSearch. Returning true
                        // marks the click as handled.
                        if (cursor != null && cursor.moveToPosition(position) && EntrySearchFragment.this.searchView != null) {
                            EntrySearchFragment.this.searchView.setQuery(cursor.getString(1), true);
                        }
                        return true;
                    }
                });
                // A restored query is submitted again once, which enqueues a fresh search; later menu
                // refreshes only show it.
                if (!TextUtils.isEmpty(this.searchQuery)) {
                    if (this.searchView != null) {
                        this.searchView.setQuery(this.searchQuery, this.resubmitQuery);
                        this.resubmitQuery = false;
                    }
                }
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        this.viewModel.reset();
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // A null query is saved as null, and getString with a default in onCreateView turns it
        // back into an empty string.
        bundle.putString("search_query", this.searchQuery);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not run, and the search
        // box is built in them.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu,
    @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_entry_search,
        menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Null or empty text changes nothing. Otherwise the query is stored, the view model is reset
     * and one search work request is enqueued. The submit listener passes text that is already
     * trimmed.
     */
    public static void startSearch(EntrySearchFragment fragment,
    String searchText) {
        Objects.requireNonNull(fragment);
        if(!TextUtils.isEmpty(searchText)){
            fragment.searchQuery = searchText;
            fragment.viewModel.reset();
            Context applicationContext = fragment.viewModel.getApplication().getApplicationContext();
            try {
                 Data data = new Data.Builder().putString("search_query", searchText).build();
                OneTimeWorkRequest build = new OneTimeWorkRequest.Builder(FeedSearchWorker.class).setInputData(data).addTag("tag_x_feed_search_work").build();
                // This is unique work with REPLACE under one fixed name, so a new submit while a
                // search is still pending or running replaces it with the new query. The worker
                // gets the text under the search_query input key.
                WorkManager.getInstance(applicationContext).beginUniqueWork("feed_x_search_work_name", ExistingWorkPolicy.REPLACE, build).enqueue();
           } catch (Exception e2) {
                e2.printStackTrace();
               }
            // The search is logged even when enqueueing threw, because the catch only prints the
            // error.
            AdsAnalyticsUtils.logSearch(fragment.getActivity(), searchText);
           }
    }


    /**
     * Up to 10 titles of stored entries holding words that start like the typed ones (full-text
     * index), newest first; typing that the index cannot read gives none.
     */
    public final Cursor titleSuggestions(TitleCursorAdapter suggestions, CharSequence constraint) {
        MatrixCursor cursor = new MatrixCursor(suggestions.COLUMNS);
        // Quotes become spaces, so typed text cannot open a quoted phrase in the match expression.
        // A null constraint counts as empty.
        String words = constraint == null ? "" : constraint.toString().replace("\"", " ").trim();
        if (words.isEmpty() || this.viewModel == null) {
            return cursor;
        }
        try {
            EntryDao entryDao = this.viewModel.repository.database.entryDao();
            List<Long> ids = new ArrayList<>();
            // Each run of whitespace becomes "* " and a final "*" is added, so "sales  mana"
            // becomes "sales* mana*", a prefix match on every word. Only the first 10 ids are
            // kept, although the loop reads all of them.
            for (int id : entryDao.searchIds(words.replaceAll("\\s+", "* ") + "*")) {
                if (ids.size() < 10) {
                    ids.add((long) id);
                }
            }
            if (!ids.isEmpty()) {
                for (Entry entry : entryDao.getEntriesByIds(ids)) {
                    // Each row has two columns, id then title. onSuggestionClick reads the title
                    // from column 1.
                    cursor.addRow(new Object[]{entry.id, entry.title});
                }
            }
        } catch (Exception e) {
            // A database or query-syntax error is printed, and the cursor is returned with
            // whatever rows were added before it, possibly none.
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns a plain-text preview of HTML. Null or empty input gives an empty string, and so does
     * a parse failure.
     */
    public final String summarize(String html) {
        String summary = "";
        if (TextUtils.isEmpty(html)) {
            return summary;
        }
        // Only the first 2048 characters are parsed, which bounds the cost of parsing. A cut
        // inside a tag is absorbed by the lenient HTML parser.
        String clipped = html.length() > 2048 ? html.substring(0, 2048) : html;
        try {
            summary = Jsoup.parse(clipped, "", Parser.htmlParser()).text();
            try {
                // Text longer than 156 characters keeps its first 156 and gets an ellipsis, so 200
                // characters become 157.
                if (summary.length() > 156) {
                    summary = summary.substring(0, 156) + "\u2026";
                }
      } catch (Exception unused) {

                }
            return summary;
        } catch (Exception unused2) {
            return summary;
        }
      }
}
