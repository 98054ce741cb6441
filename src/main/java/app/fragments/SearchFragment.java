/*
 * Searches YouTube videos and lists the stored hits. The query lives in the query field, which is
 * saved across recreation and copied into an AppViewModel scoped to this fragment. Submitting
 * enqueues unique search work tagged SEARCH_WORK_TAG. Two observers set up in onActivityCreated
 * follow the paged hits and the state of that work. The host must implement SearchCallback, which
 * onAttach requires, and it is told when the search box gains focus.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bahrainjobapp.vacancies.R;

import app.misc.AdsAnalyticsUtils;
import app.ui.callbacks.DeferredTaskRunnable;
import app.ui.feed.VideoListAdapter;
import app.viewmodel.AppViewModel;
import feed.reader.app.service.YoutubeTypeSyncWorker;
import feed.reader.app.views.RecyclerEmptyErrorView;

/**
 * YouTube search: a query runs the search work (YoutubeTypeSyncWorker with "is_type_video"), which
 * stores the first page of hits under the type id NONE; the hits are paged into the list, the next
 * pages coming from the API as the list reaches its end. A tap plays the video.
 */
public class SearchFragment extends Fragment implements VideoListAdapter.VideoListener,
        SearchView.OnQueryTextListener {
    /**
     * The type id under which search hits are stored and cleared; it is also sent to the work as
     * "type_id".
     */
    public static final int NONE = 0;
    /**
     * Lets the work-info observer find the search work, whichever request last replaced it.
     */
    public static final String SEARCH_WORK_TAG = "tag_youtube_search_work";

    /** The host, told when the search box takes the focus. */
    public interface SearchCallback {
        void onFocused();
    }

    public SearchView searchView;
    public View progressView;
    public VideoListAdapter adapter;
    public String query = "";
    public SearchCallback callback;
    public AppViewModel viewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement SearchCallback.
        callback = (SearchCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_search, container, false);
        if (savedInstanceState != null) {
            // Restores the query saved in onSaveInstanceState; onActivityCreated then copies it
            // into the view model.
            query = savedInstanceState.getString("query", "");
        }
        searchView = view.findViewById(R.id.search_view);
        searchView.setQueryHint(getString(R.string.youtube_search));
        // Keeps the box expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnQueryTextFocusChangeListener(new YoutubeSearchFocusListener(this));
        progressView = view.findViewById(R.id.progress);
        adapter = new VideoListAdapter(getActivity(), this);
        adapter.hideChannel = false;
        RecyclerEmptyErrorView recyclerView = view.findViewById(R.id.video_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(view.findViewById(R.id.empty_view));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(AppViewModel.class);
        viewModel.typeId = NONE;
        viewModel.query = query;
        // Skipped on restore, so the hits of the current search survive recreation.
        if (savedInstanceState == null) {
            // a new search screen starts without the last search's hits
            viewModel.executors.diskIO.execute(() -> viewModel.appComponent.database.videoItemDao().deleteByTypeId(NONE));
        }
        new DeferredTaskRunnable(viewModel, 2).run();
        // Both observers use the view lifecycle owner, so they stop when the view is destroyed.
        viewModel.pagedItems.observe(getViewLifecycleOwner(), new SearchResultsObserver(this));
        WorkManager.getInstance(requireContext()).getWorkInfosByTagLiveData(SEARCH_WORK_TAG)
                .observe(getViewLifecycleOwner(), new TaggedObserver(this, 1));
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        // Null, empty or whitespace-only text is ignored; returning true stops SearchView's
        // default submit handling.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return true;
        }
        // Trimmed, so "  cats " is searched as "cats".
        query = text.trim();
        viewModel.query = query;
        // If the box had focus, this fires YoutubeSearchFocusListener, which copies the box text
        // into query.
        searchView.clearFocus();
        AdsAnalyticsUtils.logSearch(getActivity(), query);
        Data input = new Data.Builder().putBoolean("is_type_video", true).putInt("type_id", NONE)
                .putString("search_query", query).build();
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(YoutubeTypeSyncWorker.class)
                .setInputData(input).addTag(SEARCH_WORK_TAG).build();
        // REPLACE cancels any search still running under "youtube_search_work", so only the latest
        // query's work completes.
        WorkManager.getInstance(requireContext())
                .beginUniqueWork("youtube_search_work", ExistingWorkPolicy.REPLACE, work).enqueue();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Returning false leaves typing to SearchView's default handling; nothing is searched
        // until submit.
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("query", query);
    }
}
