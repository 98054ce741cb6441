/*
 * Shows stored video tabs as FeedsFragment pages inside the activity's tab strip, but only after
 * the user has accepted the policy. In onActivityCreated, if the "is_youtube_types_updated" flag
 * is unset, it sets the flag and enqueues a unique type-sync work request, then calls loadTabs.
 * loadTabs either starts LoadYoutubeTabsTask or, when the policy is not accepted, posts
 * ShowLegalDocsRunnable after one second; a result with request code 3000 calls loadTabs again.
 * The task installs a new pager adapter built from the tab rows. The options menu offers search,
 * player mode and terms, and only the current page survives recreation.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bahrainjobapp.vacancies.R;
import com.google.android.material.tabs.TabLayout;

import app.data.AppComponent;
import model.TabInfo;
import app.support.PrefsHelper;
import app.support.AppUtils;
import app.ui.callbacks.PlayerModeListener;
import app.viewmodel.AppViewModel;
import app.youtube.YoutubeIntentHelper;
import feed.reader.app.MyApplication;
import feed.reader.app.service.YoutubeTypeSyncWorker;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.YoutubeSearchActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YoutubeTabsFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    public static final int DEFAULT_POSITION = 0;
    /**
     * Final, so onAttach registers and onDetach unregisters the same instance.
     */
    public final YoutubeTermsPreferenceListener stateListener = new YoutubeTermsPreferenceListener(this);
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    /**
     * Page index restored from saved state and applied once LoadYoutubeTabsTask installs the real
     * adapter.
     */
    public int currentItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager, container, false);

        if (getActivity() != null) {
            Resources.Theme theme = getActivity().getTheme();
            TypedValue typedValue = new TypedValue();
            // resolveAttribute with true follows references, so typedValue.data holds the resolved
            // value, which is used as the background color.
            theme.resolveAttribute(R.attr.videoListBackground, typedValue, true);
            view.setBackgroundColor(typedValue.data);
        }

        if (savedInstanceState != null) {
            // Without saved state, currentItem keeps its default of 0.
            currentItem = savedInstanceState.getInt("currentItem");
        }

        viewPager = view.findViewById(R.id.view_pager);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // A single empty placeholder page keeps the pager usable until the tab rows load; with one
        // tab, the strip stays hidden.
        pagerAdapter.addFragment(new DummyFragment(), "");
        viewPager.setAdapter(pagerAdapter);

        // The cast requires the host activity to be MainActivity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setTitles(getString(R.string.nav_drawer_youtube),
                    getString(R.string.youtube_api_service));
            tabLayout = getActivity().findViewById(R.id.tabs);
            if (tabLayout != null) {
                // With autoRefresh false the strip does not follow notifyDataSetChanged; the load
                // task changes the tabs by installing a new adapter.
                tabLayout.setupWithViewPager(viewPager, false);
                tabLayout.addOnTabSelectedListener(this);
                // Unlike the feed tabs, there is no position check: more than one tab always shows
                // the strip.
                if (tabLayout.getTabCount() > 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view model is used here only to reach the application context for WorkManager.
        AppViewModel viewModel = new ViewModelProvider(this).get(AppViewModel.class);
        boolean isTypeUpdated = false;
        try {
            // A failed read counts as false, which leads to the work being enqueued.
            isTypeUpdated = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_youtube_types_updated", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isTypeUpdated) {
            // The flag is set before enqueuing, so the sync is requested at most once even if the
            // enqueue below throws.
            PrefsHelper.setYoutubeTypesUpdated(getActivity(), true);
            Context appContext = viewModel.getApplication().getApplicationContext();
            try {
                // Passes is_type_video as false to YoutubeTypeSyncWorker.
                Data inputData = new Data.Builder().putBoolean("is_type_video", false)
                        .build();
                OneTimeWorkRequest updateWork =
                        new OneTimeWorkRequest.Builder(YoutubeTypeSyncWorker.class)
                                .setInputData(inputData)
                                .build();

                // REPLACE under the unique name cancels any pending request with that name and
                // keeps only this one.
                WorkManager
                        .getInstance(appContext)
                        .beginUniqueWork("type_update_work", ExistingWorkPolicy.REPLACE, updateWork).enqueue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        loadTabs();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After super.onAttach, getActivity() returns the host, so this registers against the
        // attached activity.
        PrefsHelper.registerPreferenceListener(getActivity(), stateListener);
    }

    @Override
    public void onDetach() {
        // A detached fragment has no activity to load tabs into.
        PrefsHelper.unregisterPreferenceListener(getActivity(), stateListener);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The tab strip is the activity's and outlives this view, so its listener goes with it.
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(this);
        }
        super.onDestroyView();
    }

    public void loadTabs() {
        // The policy is checked on every call, so a later call after acceptance starts the load.
        if (PrefsHelper.isPolicyAccepted(getActivity())) {
            new LoadYoutubeTabsTask(this).execute();
        } else {
            // A Handler created without a looper uses the calling thread's looper, which here is
            // the main thread.
            final Handler handler = new Handler();
            final Runnable runnable = new ShowLegalDocsRunnable(this, 3);
            handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(1));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The group's items appear only after the policy is accepted; this is checked again on
        // every menu preparation.
        menu.setGroupVisible(R.id.onAcceptPolicy, PrefsHelper.isPolicyAccepted(getActivity()));
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            AppUtils.tintMenuItem(getActivity(), searchItem);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.menu_youtube_list, menu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_search) {
            Activity activity = getActivity();
            try {
                Intent intent = new Intent();
                // A failure to start the search screen is only logged, and the item still counts
                // as handled.
                intent.setClass(activity.getApplicationContext(), YoutubeSearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        if (itemId == R.id.menu_player_options) {
            if (getActivity() == null)
                return true;
            String playerMode = PrefsHelper.getYoutubePlayerMode(getActivity());
            // The stored player mode indexes pref_youtube_player_modes_entries; a value that is not
            // a number counts as the first mode.
            int checkedItem = YoutubeIntentHelper.parseMode(playerMode);
            // PlayerModeListener receives the pre-selected index to compare with the user's
            // choice.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.youtube_player_options);
            builder.setSingleChoiceItems(getResources().getStringArray(R.array.pref_youtube_player_modes_entries),
                    checkedItem, new PlayerModeListener(this, checkedItem, 1));
            builder.show();
            return true;
        }


        if (itemId == R.id.menu_youtube_terms) {
            // LegalDocsDialog.newInstance(false) is shown through the child fragment manager, so
            // the dialog belongs to this fragment.
            LegalDocsDialog.newInstance(false).show(getChildFragmentManager(), "legalDocsFragment");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        PrefsHelper.handleTabChange(getActivity());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentItem", viewPager.getCurrentItem());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3000 calls loadTabs again, which rechecks the policy; other results
        // are passed only to super.
        if (requestCode == 3000) {
            loadTabs();
        }
    }

    /**
     * Holds the fragment only weakly, so a pending load does not keep a destroyed fragment in
     * memory.
     */
    public static final class LoadYoutubeTabsTask extends AsyncTask<Void, Void, List<TabInfo>> {

        public final WeakReference<YoutubeTabsFragment> fragmentRef;

        public LoadYoutubeTabsTask(YoutubeTabsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<TabInfo> doInBackground(Void... voids) {
            try {
                YoutubeTabsFragment fragment = fragmentRef.get();
                // Returns null when the fragment is gone, detached or being removed, or when the
                // query throws.
                if (fragment != null && fragment.isAdded() && !fragment.isRemoving() && fragment.getActivity() != null) {
                    final Context appContext = fragment.getActivity().getApplicationContext();
                    final AppComponent appComponent = ((MyApplication) appContext).getAppComponent();
                    return appComponent.getTabInfoList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<TabInfo> tabInfoList) {
            try {
                YoutubeTabsFragment fragment = fragmentRef.get();
                if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                    return;
                }
                // A null result leaves the placeholder adapter in place; an empty list instead
                // gets a new adapter holding only a placeholder.
                if (tabInfoList == null) {
                    return;
                }

                fragment.pagerAdapter = new TabPagerAdapter(fragment.getChildFragmentManager());

                if (tabInfoList.isEmpty()) {
                    fragment.pagerAdapter.addFragment(new DummyFragment(), "");
                } else {
                    // Tabs follow the list order; each page gets its row's id, uniqueId and
                    // isChannel as arguments and uses the row's title as its tab text.
                    for (TabInfo tabInfo : tabInfoList) {
                        Fragment tabFragment = new FeedsFragment();
                        Bundle args = new Bundle();
                        args.putInt("type_id", tabInfo.id);
                        args.putString("unique_id", tabInfo.uniqueId);
                        args.putInt("is_channel", tabInfo.isChannel);
                        tabFragment.setArguments(args);
                        fragment.pagerAdapter.addFragment(tabFragment, tabInfo.title);
                    }
                }
                if (fragment.viewPager != null) {
                    fragment.viewPager.setAdapter(fragment.pagerAdapter);
                    // ViewPager clamps the index, so a saved index past the last tab opens the
                    // last page.
                    fragment.viewPager.setCurrentItem(fragment.currentItem);
                }
                final TabLayout tabLayout = fragment.tabLayout;
                if (tabLayout != null) {
                    // as in onCreateView: the lone placeholder tab stays hidden
                    if (tabLayout.getTabCount() > 1) {
                        tabLayout.setVisibility(View.VISIBLE);
                    } else {
                        tabLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pages and titles are kept in two lists with matching indices; only the visible page reaches
     * RESUMED.
     */
    public static final class TabPagerAdapter extends FragmentStatePagerAdapter {

        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the instance added earlier; the state adapter asks for it only when it has
            // no live fragment at that index.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
