/*
 * Applies the default feeds from remote config once a fetch completes. When default_feeds_json
 * carries a version higher than the saved one, it clears feed sources, entries and tabs from the
 * database and refills sources and tabs from the block matching the saved feed language. It then
 * saves the new version, clears each category's flag and count, and flips the global_refresh
 * preference. A failed task, a blank value or a version that is not newer leaves everything as it
 * was.
 */
package feed.reader.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import f6.RemoteConfig;

import app.support.PrefsHelper;

import feed.reader.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.AppComponent;
import app.data.FeedDataLoader;

import model.Category;
import model.FeedSource;
import model.TabInfo;

public final class DefaultFeedsFetchListener implements OnCompleteListener {
    public final Context context;
    public final RemoteConfig configStore;

    public DefaultFeedsFetchListener(Context context, RemoteConfig configStore) {
        this.context = context;
        this.configStore = configStore;
    }

    @Override
    public final void onComplete(Task task) {
        Context context = this.context;
        RemoteConfig remoteConfig = configStore;
        int newVersion;
        // RemoteSettings calls this from a continuation that runs whether the fetch succeeded or
        // not, so an unsuccessful task must end here with no effect.
        if (task.isSuccessful()) {
            // Any parse or database error below is swallowed; its version is not saved, so the next
            // fetch retries it.
            try {
                String defaultFeedsJson = remoteConfig.getString("default_feeds_json");
                if (!TextUtils.isEmpty(defaultFeedsJson)) {
                    JSONObject json = new JSONObject(defaultFeedsJson);
                    // A missing or unreadable saved version counts as 1, so a first import needs a
                    // remote version of at least 2: with nothing saved, remote 2 imports and
                    // remote 1 does not.
                    int currentVersion = 1;
                    try {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        currentVersion = sharedPreferences.getInt("default_feeds_version", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    newVersion = json.getInt("version");
                    if (newVersion > currentVersion) {
                        // The context has to be the MyApplication instance; any other context
                        // throws here and the outer catch drops the update.
                        AppComponent appComponent = ((MyApplication) context).getAppComponent();
                        JSONArray defaults = json.getJSONArray("defaults");
                        ArrayList ids = new ArrayList();
                        for (int i = 0; i < defaults.length(); i++) {
                            ids.add(defaults.getJSONObject(i).getString("id"));
                        }
                        String selectedId = PrefsHelper.getFeedLanguage(context);
                        // Picks the defaults entry whose id matches the saved selection, else the
                        // first one. With ids ["a","b"], saved "b" gives index 1 and saved "c"
                        // gives index 0. An empty array throws here, before anything is deleted.
                        JSONObject block = defaults.getJSONObject(ids.contains(selectedId) ? ids.indexOf(selectedId) : 0);
                        // These deletes run before parsing, so a parse or insert failure after
                        // them leaves the cleared tables without the new set and the version
                        // unsaved, until a later fetch completes the import.
                        appComponent.database.feedSourceDao().deleteAll();
                        appComponent.database.entryDao().deleteAll();
                        appComponent.database.tabInfoDao().deleteAll();
                        List<FeedSource> sources = FeedDataLoader.parseFeedSources(appComponent.database, block);
                        List<TabInfo> tabs = FeedDataLoader.parseTabs(block);
                        appComponent.database.feedSourceDao().insertAll(sources);
                        appComponent.database.tabInfoDao().insertAll(tabs);
                        // Saved once the new set is in, so a set that fails is tried again on the
                        // next fetch.
                        PrefsHelper.setDefaultFeedsVersion(context, newVersion);
                        try {
                            List<Category> categories = appComponent.getCategories();
                            if (categories != null && !categories.isEmpty()) {
                                for (Category category : categories) {
                                    int categoryId = category.id;
                                    // Each category's flag is set false and its count 0 after the
                                    // new sources are in. An exception here is ignored and does
                                    // not undo the saved version.
                                    PrefsHelper.setCategoryFlag(context, categoryId, false);
                                    PrefsHelper.setCategoryCount(context, categoryId, 0);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        boolean globalRefresh = false;
                        try {
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                            globalRefresh = sharedPreferences.getBoolean("global_refresh", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The value is flipped rather than set, so every import changes the stored
                        // global_refresh; a failed read counts as false, so that write is true.
                        boolean toggledRefresh = !globalRefresh;
                        try {
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                            sharedPreferences.edit().putBoolean("global_refresh", toggledRefresh).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
