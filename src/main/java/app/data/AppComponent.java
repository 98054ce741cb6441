/*
 * Bundles the one database and executor set with the look-ups that screens share. Reads go
 * straight to the DAOs on the calling thread. getSources fetches a category's rows, then rewrites
 * their three URL fields in place through FeedDataLoader.resolve, so stored rows keep their
 * relative paths and only the returned objects carry full URLs.
 */
package app.data;

import android.content.Context;

import java.util.List;

import feed.reader.startup.AppExecutors;
import feed.reader.startup.RemoteSettings;
import model.Category;
import model.Entry;
import model.FeedSource;
import model.TabInfo;

/**
 * The app's data holder, created once by the application: the database and the executors, and
 * the look-ups several screens share.
 */
public class AppComponent {
    public static final String DATABASE_NAME = "feeds.db";

    public final AppDatabase database;
    public final AppExecutors executors;

    public AppComponent(Context context) {
        // The application context is used because the database lives as long as this component,
        // and it should not hold on to whatever context the caller passed.
        this(AppDatabase.open(context.getApplicationContext(), DATABASE_NAME));
    }

    public AppComponent(AppDatabase database) {
        this.database = database;
        // Each component builds its own executors, also when a database is passed in directly.
        this.executors = new AppExecutors();
    }

    public List<Category> getCategories() {
        return database.categoryDao().getAll();
    }

    /** The category's sources, their paths resolved against the remote value site_url. */
    public List<FeedSource> getSources(int categoryId) {
        List<FeedSource> sources = database.feedSourceDao().getByCategoryId(categoryId);
        String siteUrl = RemoteSettings.getSiteUrl();
        for (FeedSource source : sources) {
            source.url = FeedDataLoader.resolve(siteUrl, source.url);
            source.searchUrl = FeedDataLoader.resolve(siteUrl, source.searchUrl);
            source.jsonSearchUrl = FeedDataLoader.resolve(siteUrl, source.jsonSearchUrl);
        }
        return sources;
    }

    public List<TabInfo> getTabInfoList() {
        return database.tabInfoDao().getAll();
    }

    /** Marks the entries as read, and as recently read so they stay in the unread lists until cleared. */
    public void prepareEntries(List<Entry> entries) {
        for (Entry entry : entries) {
            entry.isUnread = 0;
            entry.isRecentRead = 1;
        }
    }
}
