/*
 * Wires a Room database by hand. open builds the configuration, and Room's init then calls
 * createOpenHelper and createInvalidationTracker. The helper callback runs the CREATE list once,
 * when the file is new. On every open it hands the connection to the base class and starts change
 * tracking. DAO getters build each DAO once, on first call, under the instance lock.
 * clearAllTables empties the data tables in one transaction and then compacts the file.
 */
package app.data;

import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.data.dao.CategoryDao;
import app.data.dao.CategoryDaoImpl;
import app.data.dao.EntryDao;
import app.data.dao.EntryDaoImpl;
import app.data.dao.EntrySearchDao;
import app.data.dao.EntrySearchDaoImpl;
import app.data.dao.FeedDao;
import app.data.dao.FeedDaoImpl;
import app.data.dao.TabInfoDao;
import app.data.dao.TabInfoDaoImpl;
import app.data.dao.VideoItemDao;
import app.data.dao.VideoItemDaoImpl;

/**
 * The app's Room database, written by hand: the tables the DAO SQL names, and the hand-written
 * DAO impls. entries_fts is an FTS4 index over entries (docid = entries.id) kept in step by
 * triggers.
 */
public class AppDatabase extends RoomDatabase {
    static final int VERSION = 1;
    /**
     * Every table the invalidation tracker watches. entries_fts is listed so observers can name
     * it, and createInvalidationTracker maps it to entries.
     */
    static final String[] TABLES = {"entries", "entries_fts", "entry_search", "feed", "category", "tab_info", "video"};
    /**
     * One shared column list gives entries and entry_search the same shape, so rows from either
     * map to the same fields by name.
     */
    static final String ENTRY_COLUMNS = "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feed_id` INTEGER NOT NULL, `title` TEXT, `author` TEXT, `date` TEXT, `date_millis` INTEGER NOT NULL, `url` TEXT, `thumb_url` TEXT, `content` TEXT, `excerpt` TEXT, `is_unread` INTEGER NOT NULL, `is_recent_read` INTEGER NOT NULL, `is_bookmarked` INTEGER NOT NULL)";
    /**
     * Order matters: each trigger comes after the tables it names. The before-update and
     * before-delete triggers drop the old index row, and the after-insert and after-update
     * triggers add the new text. An update therefore re-indexes the row, so entries_fts never
     * keeps stale text. With content=entries, the index stores no copy of the text itself.
     */
    static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS `entries` " + ENTRY_COLUMNS,
            "CREATE VIRTUAL TABLE IF NOT EXISTS `entries_fts` USING FTS4(`title`, `excerpt`, `content`, content=`entries`)",
            "CREATE TRIGGER IF NOT EXISTS entries_fts_before_update BEFORE UPDATE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END",
            "CREATE TRIGGER IF NOT EXISTS entries_fts_before_delete BEFORE DELETE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END",
            "CREATE TRIGGER IF NOT EXISTS entries_fts_after_update AFTER UPDATE ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `excerpt`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`excerpt`, NEW.`content`); END",
            "CREATE TRIGGER IF NOT EXISTS entries_fts_after_insert AFTER INSERT ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `excerpt`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`excerpt`, NEW.`content`); END",
            "CREATE TABLE IF NOT EXISTS `entry_search` " + ENTRY_COLUMNS,
            "CREATE TABLE IF NOT EXISTS `feed` (`id` INTEGER PRIMARY KEY NOT NULL, `category_id` INTEGER NOT NULL, `title` TEXT, `url` TEXT, `format` INTEGER NOT NULL, `search_url` TEXT, `json_search_url` TEXT)",
            "CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT)",
            "CREATE TABLE IF NOT EXISTS `tab_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unique_id` TEXT, `is_channel` INTEGER NOT NULL, `title` TEXT)",
            "CREATE TABLE IF NOT EXISTS `video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type_id` INTEGER NOT NULL, `video_id` TEXT, `title` TEXT, `channel` TEXT, `date` TEXT, `date_millis` INTEGER NOT NULL, `duration` TEXT, `views` TEXT, `thumb_url` TEXT)"
    };

    /**
     * Null until the matching getter first runs; only the synchronized getters read or set them.
     */
    private EntryDao entryDao;
    private EntrySearchDao entrySearchDao;
    private CategoryDao categoryDao;
    private FeedDao feedSourceDao;
    private TabInfoDao tabInfoDao;
    private VideoItemDao videoItemDao;

    /** Opens (creating on first use) the database file {@code name}; a null name keeps it in memory. */
    public static AppDatabase open(Context context, String name) {
        AppDatabase database = new AppDatabase();
        // No migrations or callbacks are registered, the journal uses TRUNCATE mode, and Room's IO
        // executor serves both as query and transaction executor.
        database.init(new DatabaseConfiguration(context, name, new FrameworkSQLiteOpenHelperFactory(),
                new RoomDatabase.MigrationContainer(), new ArrayList<RoomDatabase.Callback>(), false,
                RoomDatabase.JournalMode.TRUNCATE, ArchTaskExecutor.getIOThreadExecutor(),
                ArchTaskExecutor.getIOThreadExecutor(), false, false, false, Collections.<Integer>emptySet()));
        return database;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(VERSION) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs only when the file has no schema yet; IF NOT EXISTS keeps a repeat
                // harmless.
                for (String sql : CREATE) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Runs on every open, in-memory databases included. Room's base class reads
                // mDatabase, and the tracker needs this connection to set up its change tracking.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        // config.name is passed through unchanged, so a null name from open gives an in-memory
        // helper.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // entries_fts is a virtual table (no triggers of its own): it is watched through entries.
        Map<String, String> shadowTables = new HashMap<>();
        // An observer that names entries_fts is woken by writes to entries, and those same writes
        // drive the index through the triggers.
        shadowTables.put("entries_fts", "entries");
        return new InvalidationTracker(this, shadowTables, new HashMap<String, java.util.Set<String>>(), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Room's check rejects a call from the main thread unless the configuration allows such
        // calls.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            // entries_fts is not listed because deleting from entries fires the before-delete
            // trigger for each row, which empties the index too.
            for (String table : new String[]{"entries", "entry_search", "feed", "category", "tab_info", "video"}) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            // The finally block also runs after a failure, so the checkpoint and VACUUM follow
            // either a commit or a rollback. VACUUM cannot run inside a transaction, so it is
            // skipped when this call is nested in an outer one.
            endTransaction();
            // The query runs only for its effect, and its cursor is closed at once.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * synchronized makes racing threads share one instance; the other getters follow the same
     * pattern.
     */
    public synchronized EntryDao entryDao() {
        if (entryDao == null) entryDao = new EntryDaoImpl(this);
        return entryDao;
    }

    public synchronized EntrySearchDao entrySearchDao() {
        if (entrySearchDao == null) entrySearchDao = new EntrySearchDaoImpl(this);
        return entrySearchDao;
    }

    public synchronized CategoryDao categoryDao() {
        if (categoryDao == null) categoryDao = new CategoryDaoImpl(this);
        return categoryDao;
    }

    public synchronized FeedDao feedSourceDao() {
        if (feedSourceDao == null) feedSourceDao = new FeedDaoImpl(this);
        return feedSourceDao;
    }

    public synchronized TabInfoDao tabInfoDao() {
        if (tabInfoDao == null) tabInfoDao = new TabInfoDaoImpl(this);
        return tabInfoDao;
    }

    public synchronized VideoItemDao videoItemDao() {
        if (videoItemDao == null) videoItemDao = new VideoItemDaoImpl(this);
        return videoItemDao;
    }
}
