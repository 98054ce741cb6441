/*
 * Hosts a ViewPager of category pages inside the activity's tab strip and runs the first-run
 * import of a default feed set. onActivityCreated calls loadFeeds, whose LoadFeedTabsTask reads
 * categories off the main thread and installs a new pager adapter: one CategoryFragment per
 * category, or only the first, depending on a remote flag. An empty category list starts
 * InitDefaultFeedsTask once per fragment instance; it replaces the stored feeds, entries and tabs
 * with the set for the chosen language and then calls loadFeeds again. The options menu shows and
 * changes layout, unread-only, sort and language preferences, and a preference listener is
 * registered while the fragment is attached. The position and the current page survive recreation
 * through the saved-state bundle.
 */
package app.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bahrainjobapp.vacancies.R;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.tabs.TabLayout;

import f6.RemoteConfig;
import app.data.AppComponent;
import app.data.FeedDataLoader;
import app.support.AppUtils;
import app.support.PrefsHelper;
import feed.reader.app.MyApplication;
import feed.reader.startup.RemoteSettings;
import model.Category;
import model.FeedSource;
import model.TabInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedTabsFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    public final static int DEFAULT_POSITION = 0;
    /**
     * Final, so onAttach registers and onDetach unregisters the same instance.
     */
    public final FeedsPreferenceListener stateListener = new FeedsPreferenceListener(this);
    public ViewPager viewPager;
    /**
     * Set from the arguments or the saved state; 1 allows the tab strip to show, 2 hides the
     * unread toggle, and it is passed to every CategoryFragment.
     */
    public int position;
    public FeedTabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    /**
     * Page index restored from saved state; it is applied only after the async load installs the
     * real adapter, because the placeholder adapter has a single page.
     */
    public int currentItem;
    /**
     * Limits the default-feed import to one request per fragment instance; it is not saved in the
     * bundle, so a recreated fragment starts at false again.
     */
    public boolean defaultFeedsRequested;

    /** The news tabs (position 1, with the tab strip) or the bookmarks (position 2). */
    public static FeedTabsFragment newInstance(int position) {
        FeedTabsFragment fragment = new FeedTabsFragment();
        Bundle args = new Bundle();
        // Read back in onCreateView only when there is no saved state.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are never
        // called.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager, container, false);

        // Saved state takes priority over the arguments, and currentItem comes only from saved
        // state, so a fresh fragment starts on page 0.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
            currentItem = savedInstanceState.getInt("currentItem");
        } else {
            if (getArguments() != null) {
                position = getArguments().getInt("position");
            }
        }

        viewPager = view.findViewById(R.id.view_pager);
        pagerAdapter = new FeedTabPagerAdapter(getChildFragmentManager());
        // A single empty placeholder page keeps the pager usable until LoadFeedTabsTask installs
        // the real pages; with one tab, the strip stays hidden.
        pagerAdapter.addFragment(new DummyFragment(), "");
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        if (getActivity() != null) {
            // The tab strip belongs to the activity layout, not to this fragment's view, so it is
            // looked up through the activity and may be absent.
            tabLayout = getActivity().findViewById(R.id.tabs);
            if (tabLayout != null) {
                // With autoRefresh false the strip does not follow notifyDataSetChanged; the load
                // task changes the tabs by installing a whole new adapter instead.
                tabLayout.setupWithViewPager(viewPager, false);
                tabLayout.addOnTabSelectedListener(this);
                // Visible only at position 1 with more than one tab, so the lone placeholder tab
                // never shows.
                if (1 == position && tabLayout.getTabCount() > 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }
        }
        viewPager.setCurrentItem(0);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists, because the load task needs getActivity() to reach the
        // application component.
        loadFeeds();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PrefsHelper.registerPreferenceListener(context, stateListener);
    }

    @Override
    public void onDetach() {
        // Unregistered before super.onDetach, while getActivity() still returns the host.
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

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final MenuItem languageItem = menu.findItem(R.id.action_language);
        if (languageItem != null) {
            // The language picker is shown only when the remote flag is on.
            languageItem.setVisible(RemoteConfig.getInstance().getBoolean("is_enable_feed_language_option"));
        }
        final MenuItem layoutItem = menu.findItem(R.id.action_toggle_layout);
        if (layoutItem != null) {
            final String layoutType = PrefsHelper.getLayoutType(getActivity());
            // The icon shows the current layout; an unrecognised layout value keeps the icon from
            // the menu resource, which is still tinted below.
            if ("layout_type_list".equals(layoutType)) {
                layoutItem.setIcon(R.drawable.round_ballot_black_36);
            } else if ("layout_type_double".equals(layoutType)) {
                layoutItem.setIcon(R.drawable.round_grid_view_black_36);
            } else if ("layout_type_large".equals(layoutType)) {
                layoutItem.setIcon(R.drawable.round_dns_black_36);
            }
            AppUtils.tintMenuItem(getActivity(), layoutItem);
            layoutItem.setVisible(RemoteConfig.getInstance().getBoolean("is_enable_layout_toggle"));
        }

        // Refresh and mark-all-read are handled by the current CategoryFragment page.
        final MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
        if (refreshItem != null) {
            refreshItem.setVisible(true);
        }

        final MenuItem markAllReadItem = menu.findItem(R.id.action_mark_all_as_read);
        if (markAllReadItem != null) {
            markAllReadItem.setVisible(true);
        }

        final MenuItem unreadItem = menu.findItem(R.id.action_toggle_unread);
        if (unreadItem != null) {
            // In unread mode the item offers a way back to all entries, and only this icon is
            // tinted.
            if ("unread".equals(PrefsHelper.getViewMode(getActivity()))) {
                unreadItem.setTitle(R.string.action_view_all)
                        .setIcon(R.drawable.ic_visibility_white_24dp);
                AppUtils.tintMenuItem(getActivity(), unreadItem);
            } else {
                unreadItem.setTitle(R.string.action_view_only_unread)
                        .setIcon(R.drawable.ic_visibility_off_white_24dp);
            }
            // Hidden when position is 2.
            unreadItem.setVisible(2 != position);
        }
        final MenuItem sortItem = menu.findItem(R.id.action_sort_by_date);
        if (sortItem != null) {
            sortItem.setVisible(true);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // An inflation failure is only logged, so the menu lacks these items and every findItem in
        // onPrepareOptionsMenu returns null.
        try {
            inflater.inflate(R.menu.menu_entry_list, menu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.action_language) {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return false;
            }
            // Stays 0 (the first language) when the stored language is not among the ids.
            int checkedItem = 0;

            List<String> idList = new ArrayList<>();
            try {
                // Same source as InitDefaultFeedsTask: the remote JSON, or the bundled asset when
                // the remote value is empty.
                String responseJson = RemoteConfig.getInstance().getString("default_feeds_json");
                if (TextUtils.isEmpty(responseJson)) {
                    responseJson = AppUtils.readAssetFile(getActivity(), "default_feeds.json");
                }

                JSONObject response = new JSONObject(responseJson);
                JSONArray defaultsJson = response.getJSONArray("defaults");

                // items and idList are filled at the same index, so the dialog row the listener
                // receives maps back to its id.
                String[] items = new String[defaultsJson.length()];
                for (int i = 0; i < defaultsJson.length(); i++) {
                    idList.add(defaultsJson.getJSONObject(i).getString("id"));
                    items[i] = defaultsJson.getJSONObject(i).getString("name");
                }
                // Example: ids ["a","b","c"] with stored language "b" gives checkedItem 1, so the
                // second row is pre-selected.
                String lang = PrefsHelper.getFeedLanguage(getActivity());
                if (idList.contains(lang)) {
                    checkedItem = idList.indexOf(lang);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.pref_title_post_language));
                builder.setSingleChoiceItems(items, checkedItem,
                        new LanguageDialogClickListener(this, checkedItem, idList));
                builder.show();
            } catch (Exception e) {
                // Any read or parse error is logged and no dialog appears, but the item still
                // counts as handled.
                e.printStackTrace();
            }

            return true;
        } else if (id == R.id.action_toggle_unread) {
            // ViewModeToggleTask runs on a new thread rather than on the main thread.
            new Thread(new ViewModeToggleTask(this)).start();
            return true;
        } else if (id == R.id.action_sort_by_date) {

            final FragmentActivity activity = getActivity();
            // Negates the stored value, so each tap flips the sort order.
            boolean isEnabled = !PrefsHelper.isSortByDate(getActivity());
            try {
                // apply() writes the flag asynchronously; a failure is only logged.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("sort_by_date", isEnabled).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (id == R.id.action_toggle_layout) {
            // cycles list -> double -> large -> list
            final String layoutType = PrefsHelper.getLayoutType(getActivity());
            // An unrecognised layout value matches no branch and is left unchanged.
            if ("layout_type_list".equals(layoutType)) {
                PrefsHelper.setLayoutType(getActivity(), "layout_type_double");
            } else if ("layout_type_double".equals(layoutType)) {
                PrefsHelper.setLayoutType(getActivity(), "layout_type_large");
            } else if ("layout_type_large".equals(layoutType)) {
                PrefsHelper.setLayoutType(getActivity(), "layout_type_list");
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tapping a tab moves the pager to the page at the same index.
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
        outState.putInt("position", position);
        outState.putInt("currentItem", viewPager.getCurrentItem());
    }

    public void loadFeeds() {
        // Each call starts a new task; if loads overlap, the last onPostExecute to run decides the
        // adapter, because each one installs a new adapter.
        new LoadFeedTabsTask(this).execute();
    }

    /**
     * Holds the fragment only weakly, so a pending load does not keep a destroyed fragment in
     * memory.
     */
    public static final class LoadFeedTabsTask extends AsyncTask<Void, Void, List<Category>> {

        public final WeakReference<FeedTabsFragment> fragmentRef;

        public LoadFeedTabsTask(FeedTabsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<Category> doInBackground(Void... voids) {
            try {
                final FeedTabsFragment fragment = fragmentRef.get();
                // Returns null when the fragment is gone or detached, or when the query throws;
                // onPostExecute then leaves the current pages as they are.
                if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
                    final Context appContext = fragment.getActivity().getApplicationContext();
                    // The cast requires the application object to be MyApplication.
                    final AppComponent appComponent = ((MyApplication) appContext).getAppComponent();
                    return appComponent.getCategories();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Category> categories) {
            try {
                FeedTabsFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                if (fragment.isAdded() && categories != null) {
                    // A new adapter replaces the old one instead of appending to it; appending
                    // would keep the placeholder page in front of the real pages.
                    fragment.pagerAdapter = new FeedTabPagerAdapter(fragment.getChildFragmentManager());
                    if (categories.isEmpty()) {
                        fragment.pagerAdapter.addFragment(new DummyFragment(), "");
                        // First run: the tables are empty, so the default feed set is imported
                        // once; its task reloads the tabs.
                        if (!fragment.defaultFeedsRequested) {
                            fragment.defaultFeedsRequested = true;
                            new InitDefaultFeedsTask(fragment).execute();
                        }
                    } else {
                        // With the flag on, every category gets a page, and only index 0 gets
                        // isCategory false; for example, three categories give false, true, true.
                        // With the flag off, only the first category is shown, with false.
                        final boolean hasCategories = RemoteConfig.getInstance().getBoolean("is_show_feed_categories");
                        if (hasCategories) {

                            for (int index = 0; index < categories.size(); index++) {
                                boolean isCategory = (index > 0);
                                Category category = categories.get(index);
                                fragment.pagerAdapter.addFragment(CategoryFragment.newInstance(fragment.position,
                                        category.id, isCategory), category.title);
                            }
                        } else {
                            Category category = categories.get(0);
                            fragment.pagerAdapter.addFragment(CategoryFragment.newInstance(fragment.position,
                                    category.id, false), category.title);
                        }

                    }
                    // ViewPager clamps the index, so a saved index of 4 with only two pages opens
                    // page 1.
                    if (fragment.viewPager != null) {
                        fragment.viewPager.setAdapter(fragment.pagerAdapter);
                        fragment.viewPager.setCurrentItem(fragment.currentItem);
                    }

                    final TabLayout tabLayout = fragment.tabLayout;
                    if (tabLayout != null) {
                        // The visibility rule is checked again because the tab count changes with
                        // the new adapter.
                        if (1 == fragment.position && tabLayout.getTabCount() > 1) {
                            tabLayout.setVisibility(View.VISIBLE);
                        } else {
                            tabLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the first-run import of the default feed set on a background thread, then reloads the
     * tabs on the main thread.
     */
    public static final class InitDefaultFeedsTask extends AsyncTask<Void, Void, Void> {

        public final WeakReference<FeedTabsFragment> fragmentRef;

        public InitDefaultFeedsTask(FeedTabsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                FeedTabsFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
                    final Context appContext = fragment.getActivity().getApplicationContext();
                    final AppComponent appComponent = ((MyApplication) appContext).getAppComponent();
                    // The import waits for the app's remote config fetch, so the remote feed set
                    // and site_url (the sources' paths resolve against it) are in before the first
                    // sync; a failed fetch leaves the shipped defaults.
                    try {
                        // Tasks.await blocks this background thread until the fetch task finishes;
                        // a failure or interruption is ignored.
                        Tasks.await(RemoteSettings.startFetch);
                    } catch (Exception ignored) {
                    }
                    // import default feeds
                    String responseJson = RemoteConfig.getInstance().getString("default_feeds_json");
                    if (TextUtils.isEmpty(responseJson)) {
                        responseJson = AppUtils.readAssetFile(appContext, "default_feeds.json");
                    } else {
                        // The version is stored only when the set comes from the remote JSON and
                        // has a non-null "version"; the asset path stores none.
                        JSONObject jsonObject = new JSONObject(responseJson);
                        if (!jsonObject.isNull("version")) {
                            PrefsHelper.setDefaultFeedsVersion(appContext, jsonObject.getInt("version"));
                        }
                    }

                    JSONObject response = new JSONObject(responseJson);
                    JSONArray defaultsJson = response.getJSONArray("defaults");
                    List<String> idList = new ArrayList<>();
                    for (int i = 0; i < defaultsJson.length(); i++) {
                        idList.add(defaultsJson.getJSONObject(i).getString("id"));
                    }
                    // A stored language that matches no id falls back to set 0; for example, ids
                    // ["a","b"] with "c" stored picks the first set.
                    String lang = PrefsHelper.getFeedLanguage(appContext);
                    int index = 0;
                    if (idList.contains(lang)) {
                        index = idList.indexOf(lang);
                    }

                    // Throws when "defaults" is empty, which lands in the outer catch before any
                    // table is touched.
                    JSONObject feedsSectionJson = defaultsJson.getJSONObject(index);
                    // The deletes run once the chosen set has parsed, so a bad set keeps the stored
                    // feeds, and old and new rows never mix.
                    appComponent.database.feedSourceDao().deleteAll();
                    appComponent.database.entryDao().deleteAll();
                    appComponent.database.tabInfoDao().deleteAll();
                    List<FeedSource> list = FeedDataLoader.parseFeedSources(appComponent.database, feedsSectionJson);
                    List<TabInfo> infoList = FeedDataLoader.parseTabs(feedsSectionJson);
                    // Inserted only after all three tables are cleared, so the tables hold only
                    // rows from the chosen set.
                    appComponent.database.feedSourceDao().insertAll(list);
                    appComponent.database.tabInfoDao().insertAll(infoList);

                    try {
                        // After the import, every category's flag is reset to false and its count
                        // to 0; errors here are caught separately from the import itself.
                        List<Category> categoryList = appComponent.getCategories();
                        if (categoryList != null && !categoryList.isEmpty()) {
                            for (Category c : categoryList) {
                                int catId = c.id;
                                PrefsHelper.setCategoryFlag(appContext, catId, false);
                                PrefsHelper.setCategoryCount(appContext, catId, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                FeedTabsFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                // The tabs are reloaded even if the import failed, because doInBackground catches
                // its errors.
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    // loadFeeds runs again with defaultFeedsRequested already true, so a table
                    // that is still empty gives the placeholder instead of another import.
                    fragment.loadFeeds();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pages and titles are kept in two lists with matching indices.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED; the other
     * pages stop at STARTED.
     */
    public static final class FeedTabPagerAdapter extends FragmentStatePagerAdapter {

        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public FeedTabPagerAdapter(FragmentManager manager) {
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * The order of calls sets the tab order; nothing checks for duplicates.
         */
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
            // Returns the instance added earlier rather than creating one; the state adapter asks
            // for it only when it has no live fragment at that index.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
