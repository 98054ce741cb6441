/*
 * Builds the paged entry list for one tab. onCreate reads position, id and isCategory from the
 * arguments. onCreateView picks the item layout and layout manager from the saved layout type.
 * onViewCreated feeds a LiveData PagedList built from getEntries into the adapter. Except on the
 * bookmarks tab (position 2), it also watches the unique work named by syncWorkName, the same name
 * syncEntries uses to enqueue FeedSyncWorker. The stateKey preference flag decides whether the
 * first show starts a sync.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bahrainjobapp.vacancies.R;

import app.data.AppComponent;
import app.data.dao.EntryDao;
import app.support.PrefsHelper;
import app.ui.feed.EntryAdapter;
import feed.reader.app.MyApplication;
import feed.reader.app.service.FeedSyncWorker;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.startup.RemoteSettings;
import model.Entry;

/**
 * One page of the news tabs: the paged entries of a category (all entries on the first tab,
 * bookmarks at position 2), chosen by view mode and date order, in the saved layout. It syncs
 * its sources through FeedSyncWorker on first show, on pull to refresh and from the refresh menu.
 */
public class CategoryFragment extends Fragment implements EntryAdapter.EntryActionListener {
    /**
     * Default for id when the "id" argument is absent.
     */
    public static final int NONE = -1;

    /**
     * Tab index; the value 2 marks the bookmarks page throughout this class.
     */
    public int position;
    public int id;
    public boolean isCategory;
    public String searchQuery = "";
    public String stateKey;
    public RecyclerView recyclerView;
    public EntryAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View emptyView;
    /**
     * Created with the fragment and registered for preference changes from onCreate to onDestroy,
     * so it outlives each view.
     */
    public final ToolbarPrefListener toolbarListener = new ToolbarPrefListener(this);

    /**
     * The values go into the arguments Bundle so that they are restored when the system recreates
     * the fragment; onCreate reads them back.
     */
    public static CategoryFragment newInstance(int position, int categoryId, boolean isCategory) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("id", categoryId);
        args.putBoolean("is_category", isCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("position");
            // A missing id falls back to NONE, while a missing position or is_category falls back
            // to 0 or false.
            id = args.getInt("id", NONE);
            isCategory = args.getBoolean("is_category");
        }
        // The sync flag key is derived from id, so pages with the same id share one sync state.
        stateKey = PrefsHelper.getCategoryFlagKey(id);
        PrefsHelper.registerPreferenceListener(requireContext(), toolbarListener);
    }

    @Override
    public void onDestroy() {
        PrefsHelper.unregisterPreferenceListener(requireContext(), toolbarListener);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        recyclerView = view.findViewById(R.id.entry_list);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        emptyView = view.findViewById(R.id.empty_view);

        // Any value other than the two named ones, including an unset one, gives the single-column
        // list.
        String layoutType = PrefsHelper.getLayoutType(requireContext());
        int itemLayout;
        if ("layout_type_double".equals(layoutType)) {
            itemLayout = R.layout.list_item_entry_double;
            // The grid's column count comes from an integer resource, so it can differ by screen
            // configuration.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),
                    getResources().getInteger(R.integer.entry_list_double_columns)));
        } else if ("layout_type_large".equals(layoutType)) {
            itemLayout = R.layout.list_item_entry_large;
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            itemLayout = R.layout.list_item_entry;
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        adapter = new EntryAdapter(requireActivity(), itemLayout, this);
        recyclerView.setAdapter(adapter);
        // REPLACE cancels any pending or running work with this name and enqueues a fresh run.
        swipeRefreshLayout.setOnRefreshListener(() -> syncEntries(ExistingWorkPolicy.REPLACE));
        // The bookmarks are not synced, so they have no pull to refresh.
        swipeRefreshLayout.setEnabled(2 != position);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppComponent component = getAppComponent();
        // Pages of 20 entries are loaded on the disk IO executor. The LiveData is observed with
        // the view's lifecycle, so updates stop when the view is destroyed.
        new LivePagedListBuilder<>(getEntries(component.database.entryDao()), 20)
                .setFetchExecutor(component.executors.diskIO)
                .build()
                .observe(getViewLifecycleOwner(), this::showEntries);
        if (2 != position) {
            // Because the name is shared, a sync of this name started from anywhere is reported to
            // this page.
            WorkManager.getInstance(requireContext()).getWorkInfosForUniqueWorkLiveData(syncWorkName())
                    .observe(getViewLifecycleOwner(), new FragmentObserver(this, 0));
            // A category that was never synced (or whose feed set was re-imported) syncs on show.
            if (!PrefsHelper.getState(requireContext(), stateKey)) {
                // KEEP leaves a sync of this name that is already queued or running in place, so
                // showing the page again does not start another run.
                syncEntries(ExistingWorkPolicy.KEEP);
            }
        }
    }

    /** The entry rows this page shows, by position, view mode and date order. */
    public DataSource.Factory<Integer, Entry> getEntries(EntryDao dao) {
        Context context = requireContext();
        // A true sort-by-date setting selects the ascending (oldest first) queries.
        boolean oldestFirst = PrefsHelper.isSortByDate(context);
        // The bookmarks page ignores both the view mode and the category.
        if (2 == position) {
            return oldestFirst ? dao.getBookmarkedEntriesAsc() : dao.getBookmarkedEntriesDesc();
        }
        // Any view mode other than "unread" falls through to the full lists below.
        if ("unread".equals(PrefsHelper.getViewMode(context))) {
            if (isCategory) {
                return oldestFirst ? dao.getUnreadOrRecentByCategoryAsc(id) : dao.getUnreadOrRecentByCategory(id);
            }
            return oldestFirst ? dao.getUnreadOrRecentEntriesAsc() : dao.getUnreadOrRecentEntriesDesc();
        }
        if (isCategory) {
            return oldestFirst ? dao.getEntriesByCategoryAsc(id) : dao.getEntriesByCategoryDesc(id);
        }
        return oldestFirst ? dao.getAllEntriesAsc() : dao.getAllEntriesDesc();
    }

    public void showEntries(PagedList<Entry> entries) {
        // The adapter's differ compares the new list with the one on screen. A null or empty list
        // shows the empty view.
        adapter.differ.submitList(entries);
        emptyView.setVisibility(entries == null || entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** One sync run per category; the all-entries tab's run fetches every source. */
    public String syncWorkName() {
        // Example: category 5 runs as feed_sync_work_5, while every non-category page shares
        // feed_sync_work_all.
        return isCategory ? "feed_sync_work_" + id : "feed_sync_work_all";
    }

    public void syncEntries(ExistingWorkPolicy policy) {
        // Returns without enqueuing when the fragment has no activity, because requireContext
        // below would throw.
        if (getActivity() == null) {
            return;
        }
        Data.Builder input = new Data.Builder();
        // A non-category page sends empty input data, with no category id.
        if (isCategory) {
            input.putInt(FeedSyncWorker.KEY_CATEGORY_ID, id);
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FeedSyncWorker.class)
                .setInputData(input.build())
                .build();
        WorkManager.getInstance(requireContext()).enqueueUniqueWork(syncWorkName(), policy, request);
    }

    public void showProgress() {
        // The field is null until onCreateView has run, so an earlier call does nothing.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public void hideProgress() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_refresh) {
            // Same as pull to refresh: any current run of this name is replaced.
            syncEntries(ExistingWorkPolicy.REPLACE);
            return true;
        } else if (itemId == R.id.action_mark_all_as_read) {
            // Marks this page's entries read and clears their recently-read history.
            SimpleSQLiteQuery query = isCategory
                    ? new SimpleSQLiteQuery("UPDATE entries SET is_unread = 0, is_recent_read = 0 WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?)", new Object[]{id})
                    : new SimpleSQLiteQuery("UPDATE entries SET is_unread = 0, is_recent_read = 0");
            // The update runs only from the OK button's listener, which receives the query and the
            // component; cancel closes the dialog with no change.
            new AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.entry_list_mark_all_read_confirm)
                    .setPositiveButton(android.R.string.ok, new ClearHistoryClickListener(getAppComponent(), query))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        }
        // Other items get the default handling, which returns false so the event can go elsewhere.
        return super.onOptionsItemSelected(item);
    }

    /** Back from an entry opened here (request 101): an interstitial when remote config asks for one. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && RemoteSettings.shouldShowInterstitialEntryDetailBack()) {
            ((MainActivity) requireActivity()).showInterstitial();
        }
    }

    public AppComponent getAppComponent() {
        // The cast requires the application object to be a MyApplication, or it throws
        // ClassCastException.
        return ((MyApplication) requireContext().getApplicationContext()).getAppComponent();
    }
}
