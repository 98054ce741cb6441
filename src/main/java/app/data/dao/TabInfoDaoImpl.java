/*
 * Stores tab_info rows. insertAll writes a list in one transaction, getAll reads every row into
 * new TabInfo objects sorted by id, and deleteAll empties the table. It follows FeedDaoImpl's
 * pattern, including the assert before each call and the release of each pooled query, and it
 * reuses FeedDaoImpl.bindText for the nullable text columns.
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

import model.TabInfo;

/** The tab_info table's DAO; tabs are listed in their stored (id) order. */
public final class TabInfoDaoImpl implements TabInfoDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<TabInfo> insertionAdapter;

    public TabInfoDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<TabInfo>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL. If id is an INTEGER PRIMARY KEY, SQLite
                // then assigns a new rowid, so a fresh TabInfo with id 0 is added as a new row,
                // while a nonzero id replaces the row with that id.
                return "INSERT OR REPLACE INTO `tab_info` (`id`,`unique_id`,`is_channel`,`title`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TabInfo tab) {
                stmt.bindLong(1, tab.id);
                FeedDaoImpl.bindText(stmt, 2, tab.uniqueId);
                stmt.bindLong(3, tab.isChannel);
                FeedDaoImpl.bindText(stmt, 4, tab.title);
            }
        };
    }

    @Override
    public void insertAll(List<TabInfo> tabs) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // A failure on any tab rolls back the whole list.
            insertionAdapter.insert(tabs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<TabInfo> getAll() {
        // Sorted by id, so the list order follows the ids rather than the table's storage order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tab_info ORDER BY id", 0);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            List<TabInfo> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TabInfo tab = new TabInfo();
                tab.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                tab.uniqueId = cursor.getString(cursor.getColumnIndexOrThrow("unique_id"));
                // is_channel is read back as an int, matching the long it is written as.
                tab.isChannel = cursor.getInt(cursor.getColumnIndexOrThrow("is_channel"));
                tab.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                result.add(tab);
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
        // The statement is compiled outside the transaction, and the delete runs inside it.
        SupportSQLiteStatement stmt = db.compileStatement("DELETE FROM tab_info");
        db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
