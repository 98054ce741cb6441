package app.data;

import android.content.Context;

import java.util.List;

import feed.reader.startup.AppExecutors;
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
        this(AppDatabase.open(context.getApplicationContext(), DATABASE_NAME));
    }

    public AppComponent(AppDatabase database) {
        this.database = database;
        this.executors = new AppExecutors();
    }

    public List<Category> getCategories() {
        return database.categoryDao().getAll();
    }

    public List<FeedSource> getSources(int categoryId) {
        return database.feedSourceDao().getByCategoryId(categoryId);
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
