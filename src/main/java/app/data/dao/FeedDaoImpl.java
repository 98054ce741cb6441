/*
 * Reads and writes feed rows through Room. Inserts replace conflicting rows inside one
 * transaction, reads map each cursor row into a new FeedSource, and deleteAll empties the table.
 * The package-visible bindText helper is also used by the tab and video DAOs for their nullable
 * text columns. Every method first asserts it is not inside a suspending transaction, and each
 * read closes its cursor and then releases its pooled RoomSQLiteQuery, whether it returns or
 * throws.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import model.FeedSource;

/** The feed table's DAO, written in the shape of the other hand-written impls. */
public final class FeedDaoImpl implements FeedDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<FeedSource> insertionAdapter;

    public FeedDaoImpl(RoomDatabase db) {
        this.db = db;
        // INSERT OR REPLACE means a row that conflicts with an existing one replaces it instead of
        // failing. The id is bound as it is, with no nullif, so an id of 0 is stored as 0.
        this.insertionAdapter = new EntityInsertionAdapter<FeedSource>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `feed` (`id`,`category_id`,`title`,`url`,`format`,`search_url`,`json_search_url`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FeedSource source) {
                stmt.bindLong(1, source.id);
                stmt.bindLong(2, source.categoryId);
                bindText(stmt, 3, source.title);
                bindText(stmt, 4, source.url);
                stmt.bindLong(5, source.format);
                bindText(stmt, 6, source.searchUrl);
                bindText(stmt, 7, source.jsonSearchUrl);
            }
        };
    }

    /**
     * Null becomes SQL NULL and any other string is bound as text, so callers never need their own
     * null check.
     */
    static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insertAll(List<FeedSource> feedSources) {
        // The whole list goes in one transaction. If any row throws, endTransaction runs without
        // setTransactionSuccessful and every row of the batch is rolled back.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(feedSources);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int getCategoryIdByFeedId(int feedId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT category_id FROM feed WHERE id = ?", 1);
        query.bindLong(1, feedId);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // Only the first matching row is read, and a feed id with no row gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // The cursor is closed before the query goes back to Room's pool, on success or
            // exception.
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<FeedSource> getAll() {
        // The query has no parameters, so acquire is asked for 0 bind slots.
        return list(RoomSQLiteQuery.acquire("SELECT * FROM feed", 0));
    }

    @Override
    public List<FeedSource> getByCategoryId(int categoryId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM feed WHERE category_id = ?", 1);
        query.bindLong(1, categoryId);
        return list(query);
    }

    /**
     * Shared by getAll and getByCategoryId. It takes ownership of the query and releases it in
     * finally, so a caller must not use the query afterwards.
     */
    private List<FeedSource> list(RoomSQLiteQuery query) {
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // The list is sized to the row count. An empty table or an unknown category gives an
            // empty list, never null.
            List<FeedSource> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FeedSource source = new FeedSource();
                // Column indexes are looked up by name for each row, and a missing column makes
                // getColumnIndexOrThrow throw IllegalArgumentException.
                source.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                source.categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("category_id"));
                source.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                source.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                source.format = cursor.getInt(cursor.getColumnIndexOrThrow("format"));
                source.searchUrl = cursor.getString(cursor.getColumnIndexOrThrow("search_url"));
                source.jsonSearchUrl = cursor.getString(cursor.getColumnIndexOrThrow("json_search_url"));
                result.add(source);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        // The statement is compiled before the transaction starts, and only the delete itself runs
        // inside it.
        SupportSQLiteStatement stmt = db.compileStatement("DELETE FROM feed");
        db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
