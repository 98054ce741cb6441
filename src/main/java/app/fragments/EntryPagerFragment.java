/*
 * Shows feed entries one per page in a ViewPager, letting the user swipe through the same list
 * they opened an entry from. onCreateView reads the list filters and the starting entry from saved
 * state or the launching intent, and creates the adapter with no ids yet. onActivityCreated, which
 * runs after onCreateView, starts LoadEntriesTask. The task picks a DAO query off the main thread;
 * when it returns, it stores the ids in the adapter, finds the page for entryId, attaches the
 * adapter and jumps to that page. entryId then follows the visible page through onPageSelected and
 * moveEntry, and is saved with the filters in onSaveInstanceState.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.bahrainjobapp.vacancies.R;

import feed.reader.app.MyApplication;

import app.data.AppComponent;
import logging.Logger;
import app.support.PrefsHelper;
import app.viewmodel.EntryViewModel;

import java.lang.ref.WeakReference;

public class EntryPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {
    /**
     * Value of entryId when no entry was chosen; when the task finishes, it then opens the first
     * page and records that page's id.
     */
    public static final int NONE = 0;
    /**
     * Fixed into the adapter for every detail page, and used as the category filter only when
     * isCategory is true; it defaults to 1 when absent from the intent or saved state.
     */
    public int categoryId;
    public int entryId;
    /**
     * The value 2 makes the task choose bookmarked entries, in search and in both view modes,
     * ahead of any category filter; it defaults to 1.
     */
    public int position;
    public boolean isCategory;
    /**
     * A non-empty query makes the task search, ignoring the view mode and the sort order.
     */
    public String searchQuery = "";
    /**
     * Receives the page index and page count on each page change.
     */
    public EntryPagerListener pageIndicator;
    /**
     * Created in onCreateView; its ids stay null until the task finishes, so before then every
     * index lookup returns -1 and moveEntry does nothing.
     */
    public EntryPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public EntryViewModel viewModel;
    public View rootView;
    public final String positionKey = "entry_pager_position";
    /**
     * Registered in onAttach and unregistered in onDetach; both calls use this same instance.
     */
    public final FontSizePreferenceListener fontSizeListener = new FontSizePreferenceListener(this);

    /**
     * Steps one page forward or back from entryId. Nothing happens when entryId is not in the
     * loaded list, no list is loaded yet, or the step would pass either end.
     */
    public final void moveEntry(boolean forward) {
        final int currentIdx = indexOfEntry(entryId);
        if (currentIdx == -1) {
            return;
        }
        // Example: ids {7, 3, 9} and entryId 3 give currentIdx 1, then idx 2 going forward (entry
        // 9) or idx 0 going back (entry 7).
        final int idx = forward ? currentIdx + 1 : currentIdx - 1;

        if (pagerAdapter == null) {
            return;
        }

        final int[] entryIds = pagerAdapter.entryIds;

        if (entryIds == null || entryIds.length <= 0 || idx < 0 || idx >= entryIds.length) {
            return;
        }

        entryId = entryIds[idx];
        // indexOfEntry returns the first match, so nextIdx equals idx unless the list holds the
        // same id twice.
        int nextIdx = indexOfEntry(entryId);

        // entryId is already updated even when there is no view; otherwise the page change also
        // sets entryId again through onPageSelected.
        if (getView() != null) {
            ViewPager viewPager = getView().findViewById(R.id.view_pager);
            viewPager.setCurrentItem(nextIdx);
        }
    }

    /**
     * Linear search that returns the first position holding id, or -1 when there is no adapter, no
     * loaded list, or no match.
     */
    public final int indexOfEntry(int id) {
        if (pagerAdapter == null) {
            return -1;
        }

        if (pagerAdapter.entryIds == null || pagerAdapter.entryIds.length <= 0) {
            return -1;
        }

        final int[] entryIds = pagerAdapter.entryIds;
        for (int i = 0; i < entryIds.length; i++) {
            if (entryIds[i] == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(EntryViewModel.class);
        // The task reads these four keys with the same defaults that onCreateView uses, so the
        // query matches the filters the fragment restored.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("id", categoryId);
        bundle.putBoolean("is_category", isCategory);
        bundle.putString("search_query", searchQuery);
        new LoadEntriesTask(this).execute(bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PrefsHelper.registerPreferenceListener(getActivity(), fontSizeListener);
    }

    @Override
    public void onDetach() {
        PrefsHelper.unregisterPreferenceListener(getActivity(), fontSizeListener);
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        rootView = view;

        // Saved state wins over the intent, so a recreated fragment returns to the page it last
        // showed, not to the entry it was launched with. With neither source, the fields keep
        // their initial values.
        if (savedInstanceState != null) {
            entryId = savedInstanceState.getInt("entry_id", NONE);
            position = savedInstanceState.getInt("position", 1);
            categoryId = savedInstanceState.getInt("id", 1);
            isCategory = savedInstanceState.getBoolean("is_category");
            searchQuery = savedInstanceState.getString("search_query", "");
        } else if (getActivity() != null) {
            Intent intent = getActivity().getIntent();

            if (intent != null && intent.getExtras() != null) {
                entryId = intent.getIntExtra("entry_id", NONE);
                position = intent.getIntExtra("position", 1);
                categoryId = intent.getIntExtra("id", 1);
                isCategory = intent.getBooleanExtra("is_category", false);
                searchQuery = intent.getExtras().getString("search_query", "");
            }
        }

        // The adapter must exist before the task finishes; if it does not, onPostExecute returns
        // and the pager never gets an adapter.
        pagerAdapter = new EntryPagerAdapter(getChildFragmentManager(), categoryId);
        viewPager.addOnPageChangeListener(this);
        pageIndicator = new EntryPagerListener(this);
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeping entryId in step with the visible page lets rotation restore it through
     * onSaveInstanceState.
     */
    @Override
    public void onPageSelected(int position) {
        if (pagerAdapter == null) {
            return;
        }

        final int[] entryIds = pagerAdapter.entryIds;
        if (entryIds != null && entryIds.length > 0) {
            entryId = entryIds[position];
            pageIndicator.onPageSelected(position, entryIds.length);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreateView reads back.
        outState.putInt("position", position);
        outState.putInt("entry_id", entryId);
        outState.putInt("id", categoryId);
        outState.putBoolean("is_category", isCategory);
        outState.putString("search_query", searchQuery);
    }

    /**
     * Builds one EntryDetailFragment per entry id. The fragment manager keeps only the state of
     * pages that are not on screen, and only the current page is resumed.
     */
    public static final class EntryPagerAdapter extends FragmentStatePagerAdapter {
        public final int categoryId;
        public int[] entryIds;

        public EntryPagerAdapter(@NonNull FragmentManager fm, int categoryId) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.categoryId = categoryId;
        }

        @Override
        public int getCount() {
            return entryIds == null ? 0 : entryIds.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (entryIds == null || entryIds.length <= 0) {
                // A placeholder page returned when no ids are loaded; getCount is 0 in that case.
                return new EntryDetailFragment();
            }
            return EntryDetailFragment.newInstance(categoryId, entryIds[position]);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the ViewPager rebuild every page when
            // notifyDataSetChanged is called, so no page keeps showing an entry from an earlier id
            // array.
            return POSITION_NONE;
        }
    }

    /**
     * Holds the fragment only weakly, so a destroyed fragment can be collected while the query
     * runs. Each step checks again that the fragment is still there and added.
     */
    public static final class LoadEntriesTask extends AsyncTask<Bundle, Void, int[]> {
        public final WeakReference<EntryPagerFragment> fragmentRef;

        public LoadEntriesTask(EntryPagerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                EntryPagerFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded()) {
                    View view = fragment.getView();
                    if (view != null) {
                        ProgressBar progressBar = view.findViewById(R.id.progress);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected int[] doInBackground(Bundle... params) {
            // Stays null if the fragment is gone or a query throws; onPostExecute then returns
            // without hiding the progress bar or setting an adapter.
            int[] entryIds = null;
            try {
                EntryPagerFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
                    Context context = fragment.getActivity().getApplicationContext();
                    // The application context is cast to MyApplication to reach the shared
                    // database.
                    AppComponent appComponent = ((MyApplication) context).getAppComponent();
                    Bundle bundle = params[0];
                    int position = bundle.getInt("position", 1);
                    int id = bundle.getInt("id", 1);
                    boolean isCategory = bundle.getBoolean("is_category");
                    String searchText = bundle.getString("search_query", "");

                    // Load entries belonging to a search
                    if (!TextUtils.isEmpty(searchText)) {
                        // Position 2 searches only bookmarked entries; any other position searches
                        // all entries.
                        if (2 == position) {
                            entryIds = appComponent.database.entryDao().searchBookmarkedIds(searchText);
                        } else {
                            entryIds = appComponent.database.entryDao().searchIds(searchText);
                        }
                    } else if ("all_entries".equals(PrefsHelper.getViewMode(context))) {
                        // Sorting by date selects the Asc queries, and otherwise the Desc ones;
                        // within each, position 2 comes before the category filter.
                        if (PrefsHelper.isSortByDate(context)) {
                            if (2 == position) {
                                entryIds = appComponent.database.entryDao().getBookmarkedIdsAsc();
                            } else if (isCategory) {
                                entryIds = appComponent.database.entryDao().getIdsByCategoryAsc(id);
                            } else {
                                entryIds = appComponent.database.entryDao().getAllIdsAsc();
                            }
                        } else {
                            if (2 == position) {
                                entryIds = appComponent.database.entryDao().getBookmarkedIdsDesc();
                            } else if (isCategory) {
                                entryIds = appComponent.database.entryDao().getIdsByCategoryDesc(id);
                            } else {
                                entryIds = appComponent.database.entryDao().getAllIdsDesc();
                            }
                        }
                    } else {
                        if (PrefsHelper.isSortByDate(context)) {
                            if (2 == position) {
                                entryIds = appComponent.database.entryDao().getBookmarkedIdsAsc();
                            } else if (isCategory) {
                                entryIds = appComponent.database.entryDao().getUnreadOrRecentIdsByCategoryAsc(id);
                            } else {
                                entryIds = appComponent.database.entryDao().getUnreadOrRecentIdsAsc();
                            }
                        } else {
                            if (2 == position) {
                                entryIds = appComponent.database.entryDao().getBookmarkedIdsDesc();
                            } else if (isCategory) {
                                entryIds = appComponent.database.entryDao().getUnreadOrRecentIdsByCategoryDesc(id);
                            } else {
                                entryIds = appComponent.database.entryDao().getUnreadOrRecentIdsDesc();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return entryIds;
        }

        @Override
        protected void onPostExecute(int[] entryIds) {
            try {
                EntryPagerFragment fragment = fragmentRef.get();
                if (fragment == null || !fragment.isAdded() || entryIds == null || entryIds.length == 0) {
                    return;
                }
                if (fragment.pagerAdapter == null) {
                    return;
                }

                // The ids are stored before indexOfEntry runs, because the lookup reads them from
                // the adapter.
                fragment.pagerAdapter.entryIds = entryIds;

                int idx = 0;

                // Example: ids {7, 3, 9} and entryId 9 give idx 2; entryId 5 is not found, so idx
                // becomes 0 and entryId becomes 7.
                if (fragment.entryId != NONE) {
                    idx = fragment.indexOfEntry(fragment.entryId);

                    // An entry id not in the list opens the first page, whose id is recorded.
                    if (idx == -1) {
                        idx = 0;
                        fragment.entryId = entryIds[idx];
                    }

                    if (fragment.pageIndicator != null) {
                        fragment.pageIndicator.onPageSelected(idx, entryIds.length);
                    }
                    Logger.info("entryId= %s, position= %s, mId= %s",
                            fragment.entryId, fragment.position, fragment.categoryId);
                } else {
                    // With no chosen entry, the first page opens and its id becomes entryId.
                    fragment.entryId = entryIds[idx];
                    if (fragment.pageIndicator != null) {
                        fragment.pageIndicator.onPageSelected(idx, entryIds.length);
                    }
                }

                View view = fragment.getView();
                if (view != null) {
                    ViewPager viewPager = view.findViewById(R.id.view_pager);
                    ProgressBar progressBar = view.findViewById(R.id.progress);

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    if (viewPager != null) {
                        // The adapter is attached only after its ids are set, so getCount already
                        // reports the full list when the ViewPager first asks. The jump to idx has
                        // no animation.
                        viewPager.setAdapter(fragment.pagerAdapter);
                        viewPager.setCurrentItem(idx, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
