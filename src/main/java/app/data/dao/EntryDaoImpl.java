/*
 * Reads and writes the entries table through a Room database and maps rows to Entry objects.
 * Writes open a transaction, mark it successful after the statement runs and end it in finally, so
 * an exception rolls the change back. Fixed statements come from the adapters and shared
 * statements built in the constructor, while statements sized by a list are compiled per call.
 * Most lookups acquire a pooled RoomSQLiteQuery, read a cursor and close and release both in
 * finally. Each int[] id query groups by url and sorts exactly like one paged DataSource.Factory
 * method, so position i in the array is item i in that list.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import model.Entry;

public final class EntryDaoImpl implements EntryDao {
    /**
     * One database serves every method and every helper built in the constructor, so all
     * statements and transactions run on its connection; the paged factories also hand it to each
     * data source they create.
     */
    public final RoomDatabase database;

    /**
     * Turns an Entry into bound values for INSERT OR REPLACE; only insertEntry and insertEntries
     * use it, and both wrap the call in a transaction.
     */
    public final EntryInsertionAdapter insertionAdapter;

    /**
     * Runs the id-keyed UPDATE OR ABORT for updateEntries, binding and executing each entry in
     * turn.
     */
    public final EntryUpdateAdapter updateAdapter;

    /**
     * Cached statement for clearRecentRead. Room's acquire hands back the cached copy only when it
     * is not already in use, so each acquire is paired with a release in a finally.
     */
    public final ClearRecentReadStatement clearRecentReadStatement;

    /**
     * Cached DELETE for deleteByUrl, used under the same acquire and release pairing.
     */
    public final DeleteByUrlStatement deleteByUrlStatement;

    /**
     * Every helper receives the same database, which ties their statements to the transactions
     * these methods open.
     */
    public EntryDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntryInsertionAdapter(__db);
        this.updateAdapter = new EntryUpdateAdapter(__db);
        this.clearRecentReadStatement = new ClearRecentReadStatement(__db);
        this.deleteByUrlStatement = new DeleteByUrlStatement(__db);
    }

    /**
     * Writes the given bookmark value into is_bookmarked for each row whose url is in urls.
     * Matching is by url alone, so the same url stored under two feeds changes in both. A null
     * element binds NULL, and url IN (NULL) matches no row, so that element changes nothing.
     */
    @Override
    public void updateBookmarked(final int bookmark, final List<String> urls) {
        // Room's guard against running this blocking method inside a suspending transaction; it
        // runs before any SQL is built.
        database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE entries SET is_bookmarked = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE url IN (");
        final int _inputSize = urls.size();
        // Adds one comma-separated ? per url, so for three urls the SQL ends in IN (?,?,?). The
        // statement text changes with the list size, which is why it is compiled on each call
        // rather than cached.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        // Slot 1 is the bookmark value, so url slots begin at 2; for urls [a, b] the binds are 1 =
        // bookmark, 2 = a, 3 = b.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, bookmark);
        _argIndex = 2;
        for (String _item : urls) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The statement runs inside a transaction. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction in finally rolls the change back.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Applies each entry's fields to the row with its id, all in one transaction, and returns the
     * summed count of changed rows. An entry whose id matches no row adds 0. If any update throws,
     * the earlier ones in the batch roll back and no count is returned.
     */
    @Override
    public int updateEntries(final List<Entry> entries) {
        int total = 0;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            total += updateAdapter.handleMultiple(entries);
            database.setTransactionSuccessful();
            // Returning inside try still runs the finally, so the transaction is committed before
            // the caller sees the count.
            return total;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes one entry through INSERT OR REPLACE and returns the row id SQLite reports for it. On
     * a clash with a unique constraint the old row is removed first, so a replaced row is a new
     * row rather than an edit.
     */
    @Override
    public long insertEntry(final Entry entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = insertionAdapter.insertAndReturnId(entry);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts the list in one transaction and returns one row id per entry in list order, so three
     * entries give a three-element list. A failure on any entry rolls back those already inserted
     * in this call.
     */
    @Override
    public List<Long> insertEntries(final List<Entry> entries) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            List<Long> _result = insertionAdapter.insertAndReturnIdsList(entries);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Clears is_unread for the listed urls. urls is a raw List that the loop casts to
     * List<String>, so every element must be a String or null; any other type throws
     * ClassCastException in the loop, before the transaction opens.
     */
    @Override
    public void updateUnread(final List urls) {
        database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE entries SET is_unread = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE url IN (");
        final int _inputSize = urls.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // The value slot is fixed at 0 here, where updateBookmarked lets the caller choose it; url
        // slots still begin at 2.
        _stmt.bindLong(_argIndex, 0);
        _argIndex = 2;
        for (String _item : (List<String>) urls) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // As in updateBookmarked, the single statement commits only when setTransactionSuccessful
        // is reached.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets is_recent_read to 1 for the listed urls and follows the same raw-list rule as updateUnread.
     * Recently read rows still appear in the unread lists below until clearRecentRead resets them.
     */
    @Override
    public void updateRecentRead(final List urls) {
        database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE entries SET is_recent_read = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE url IN (");
        final int _inputSize = urls.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // Slot 1 is fixed at 1. clearRecentRead undoes this on every flagged row at once, not per
        // url.
        _stmt.bindLong(_argIndex, 1);
        _argIndex = 2;
        // Same unchecked cast as updateUnread: elements must be Strings or null.
        for (String _item : (List<String>) urls) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Lists the url of each row with is_unread = 0. Rows are not grouped, so a url held by two
     * feeds appears twice. A NULL url comes back as a null element, and when no row is read the
     * list is empty.
     */
    @Override
    public List<String> getReadUrls() {
        final String _sql = "SELECT url FROM entries WHERE is_unread = 0";
        // Pooled query object with zero arguments; release in finally hands it back to the pool,
        // so nothing may keep a reference to it after return.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // false asks DBUtil for the live cursor rather than a copied one, and null passes no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // getCount presizes the list; the loop then reads column 0 of each row in query order.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            String _item;
            while(_cursor.moveToNext()) {
                _item = (_cursor.isNull(0) ? null : _cursor.getString(0));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same row-by-row url list as getReadUrls, filtered on is_bookmarked = 1 instead; duplicates
     * across feeds are kept.
     */
    @Override
    public List<String> getBookmarkedUrls() {
        final String _sql = "SELECT url FROM entries WHERE is_bookmarked = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            String _item;
            while(_cursor.moveToNext()) {
                _item = (_cursor.isNull(0) ? null : _cursor.getString(0));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows in the given feed whose url equals url; feed 3 holding the url once gives 1. A
     * null url binds NULL, and url = NULL is never true, so the result is 0 even when rows have a
     * NULL url.
     */
    @Override
    public int countByFeedUrl(final int feed, final String url) {
        final String _sql = "SELECT COUNT(*) FROM entries WHERE feed_id = ? AND url = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, feed);
        _argIndex = 2;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _result = 0;
            // COUNT(*) yields exactly one row, so the fallback 0 covers only an empty cursor.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows in the feed whose title and date_millis both match exactly; a row with the same
     * title but a date one millisecond apart is not counted. A null title gives 0, like the null
     * url in countByFeedUrl.
     */
    @Override
    public int countByFeedTitleDate(final int feed, final String title, final long date) {
        final String _sql = "SELECT COUNT(*) FROM entries WHERE feed_id = ? AND title = ? AND date_millis = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, feed);
        _argIndex = 2;
        if (title == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, title);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, date);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _result = 0;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sums is_unread over rows whose feed has the given category_id in the feed table, so flags 1,
     * 0 and 1 give 2. Rows are not grouped by url here, so two rows sharing a url both count,
     * unlike in the grouped id lists.
     */
    @Override
    public int countUnreadByCategory(final int category) {
        final String _sql = "SELECT SUM(is_unread) FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _result = 0;
            // SUM over no rows yields one row holding NULL, not 0, and that value is read with
            // getInt.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same sum as countUnreadByCategory, taken over all entries.
     */
    @Override
    public int countUnread() {
        final String _sql = "SELECT SUM(is_unread) FROM entries";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _result = 0;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs a query the caller built and returns the integer in column 0 of its first row, or 0
     * when there are no rows. The caller owns the query object, so only the cursor is closed here.
     */
    @Override
    public int rawCount(final SupportSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            int _result = 0;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /**
     * Deletes rows whose id is in ids, in one transaction. No value slot comes first, so ids bind
     * from slot 1: for [4, 9] the SQL ends in id IN (?,?), with slot 1 = 4 and slot 2 = 9. A null
     * element binds NULL and matches nothing.
     */
    @Override
    public void deleteByIds(final List<Integer> ids) {
        database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM entries WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                // The Integer is unboxed and widened to long for the bind.
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes every row with this url, in any feed, through the cached statement. A null url binds
     * NULL, and url = NULL is never true, so nothing is deleted.
     */
    @Override
    public void deleteByUrl(final String url) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = deleteByUrlStatement.acquire();
        int _argIndex = 1;
        if (url == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, url);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // release runs after endTransaction on both the normal and the exception path. Without
            // it the cached statement stays marked in use, and later calls compile new ones.
            deleteByUrlStatement.release(_stmt);
        }
    }

    /**
     * Sets is_recent_read back to 0 on every row where it is 1, across all feeds, undoing
     * updateRecentRead. Nothing is bound, so the cached statement runs as it is.
     */
    @Override
    public void clearRecentRead() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = clearRecentReadStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Freed after the transaction closes, whether or not the update threw.
            clearRecentReadStatement.release(_stmt);
        }
    }

    /** Deletes every entry (the feed set is being replaced). */
    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The fixed text is compiled on each call instead of being kept as a shared statement. It
        // binds nothing, and the transaction lets a failure roll back.
        SupportSQLiteStatement _stmt = database.compileStatement("DELETE FROM entries");
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Loads the first row with this url as a full Entry, or null when no row matches or url is
     * null. LIMIT 1 has no ORDER BY, so when several feeds hold the url, SQLite decides which row
     * comes back.
     */
    @Override
    public Entry getByUrl(final String url) {
        final String _sql = "SELECT * FROM entries WHERE url = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // SELECT * gives no fixed column order, so each index is looked up by name once before
            // reading; a missing column throws here instead of yielding a half-filled Entry.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "date_millis");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
            final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unread");
            final int _cursorIndexOfIsRecentRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent_read");
            final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmarked");
            final Entry _result;
            // moveToFirst is false only for an empty cursor, which is the one path to a null
            // result.
            if(_cursor.moveToFirst()) {
                final Entry _tmpEntry;
                _tmpEntry = new Entry();
                // Integer and long columns are read directly; each text column checks isNull first
                // so that SQL NULL becomes Java null.
                _tmpEntry.id = _cursor.getInt(_cursorIndexOfId);
                _tmpEntry.feedId = _cursor.getInt(_cursorIndexOfFeedId);
                _tmpEntry.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                _tmpEntry.author = _cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor);
                _tmpEntry.date = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
                _tmpEntry.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                _tmpEntry.url = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                _tmpEntry.thumbUrl = _cursor.isNull(_cursorIndexOfThumbUrl) ? null : _cursor.getString(_cursorIndexOfThumbUrl);
                _tmpEntry.content = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                _tmpEntry.excerpt = _cursor.isNull(_cursorIndexOfExcerpt) ? null : _cursor.getString(_cursorIndexOfExcerpt);
                _tmpEntry.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
                _tmpEntry.isRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
                _tmpEntry.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _result = _tmpEntry;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as getByUrl, restricted to one feed.
     */
    @Override
    public Entry getByFeedAndUrl(final int feed, final String url) {
        final String _sql = "SELECT * FROM entries WHERE feed_id = ? AND url = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // feed fills slot 1 and url fills slot 2, in the order they appear in the WHERE clause; a
        // null url again means no match and a null result.
        _statement.bindLong(_argIndex, feed);
        _argIndex = 2;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "date_millis");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
            final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unread");
            final int _cursorIndexOfIsRecentRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent_read");
            final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmarked");
            final Entry _result;
            if(_cursor.moveToFirst()) {
                final Entry _tmpEntry;
                _tmpEntry = new Entry();
                _tmpEntry.id = _cursor.getInt(_cursorIndexOfId);
                _tmpEntry.feedId = _cursor.getInt(_cursorIndexOfFeedId);
                _tmpEntry.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                _tmpEntry.author = _cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor);
                _tmpEntry.date = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
                _tmpEntry.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                _tmpEntry.url = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                _tmpEntry.thumbUrl = _cursor.isNull(_cursorIndexOfThumbUrl) ? null : _cursor.getString(_cursorIndexOfThumbUrl);
                _tmpEntry.content = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                _tmpEntry.excerpt = _cursor.isNull(_cursorIndexOfExcerpt) ? null : _cursor.getString(_cursorIndexOfExcerpt);
                _tmpEntry.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
                _tmpEntry.isRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
                _tmpEntry.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _result = _tmpEntry;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads the row with this id as a full Entry, or null when there is none. There is no LIMIT;
     * only the first row is read, with the same name-based mapping as getByUrl.
     */
    @Override
    public Entry getEntryById(final int id) {
        final String _sql = "SELECT * FROM entries WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "date_millis");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
            final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unread");
            final int _cursorIndexOfIsRecentRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent_read");
            final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmarked");
            final Entry _result;
            if(_cursor.moveToFirst()) {
                final Entry _tmpEntry;
                _tmpEntry = new Entry();
                _tmpEntry.id = _cursor.getInt(_cursorIndexOfId);
                _tmpEntry.feedId = _cursor.getInt(_cursorIndexOfFeedId);
                _tmpEntry.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                _tmpEntry.author = _cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor);
                _tmpEntry.date = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
                _tmpEntry.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                _tmpEntry.url = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                _tmpEntry.thumbUrl = _cursor.isNull(_cursorIndexOfThumbUrl) ? null : _cursor.getString(_cursorIndexOfThumbUrl);
                _tmpEntry.content = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                _tmpEntry.excerpt = _cursor.isNull(_cursorIndexOfExcerpt) ? null : _cursor.getString(_cursorIndexOfExcerpt);
                _tmpEntry.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
                _tmpEntry.isRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
                _tmpEntry.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _result = _tmpEntry;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads full entries for the given ids, one per url, sorted newest first with ties broken by
     * ascending id, not in the order of ids. If ids 9 and 4 share a url only one Entry returns, so
     * the result can be shorter than the input, and ids with no row are simply absent.
     */
    @Override
    public List<Entry> getEntriesByIds(final List<Long> ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM entries WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // GROUP BY url keeps one row per url, and the column values of that row come from one of
        // the grouped rows, which SQLite does not pin down.
        _stringBuilder.append(") GROUP BY url ORDER BY date_millis DESC, id");
        final String _sql = _stringBuilder.toString();
        // No fixed arguments come before the list, so the count is the list size alone; acquire
        // sizes its bind slots from it, and it must equal the placeholders appended above.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Each Long binds as a long; a null element binds NULL and matches no row.
        for (Long _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "date_millis");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
            final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unread");
            final int _cursorIndexOfIsRecentRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recent_read");
            final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmarked");
            final List<Entry> _result = new ArrayList<Entry>(_cursor.getCount());
            Entry _item_1;
            while(_cursor.moveToNext()) {
                final Entry _tmpEntry;
                _tmpEntry = new Entry();
                _tmpEntry.id = _cursor.getInt(_cursorIndexOfId);
                _tmpEntry.feedId = _cursor.getInt(_cursorIndexOfFeedId);
                _tmpEntry.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                _tmpEntry.author = _cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor);
                _tmpEntry.date = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
                _tmpEntry.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                _tmpEntry.url = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                _tmpEntry.thumbUrl = _cursor.isNull(_cursorIndexOfThumbUrl) ? null : _cursor.getString(_cursorIndexOfThumbUrl);
                _tmpEntry.content = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                _tmpEntry.excerpt = _cursor.isNull(_cursorIndexOfExcerpt) ? null : _cursor.getString(_cursorIndexOfExcerpt);
                _tmpEntry.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
                _tmpEntry.isRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
                _tmpEntry.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _item_1 = _tmpEntry;
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Every id, one per url, in the same order as getAllIdsDesc but boxed. A null id stays null
     * here, where the int[] variants read it as 0.
     */
    @Override
    public List<Integer> getAllIdList() {
        final String _sql = "SELECT id FROM entries GROUP BY url ORDER BY date_millis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            Integer _item;
            while(_cursor.moveToNext()) {
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Ids of unread or recently read rows in the category, one per url, newest first. The WHERE
     * and ORDER BY match getUnreadOrRecentByCategory, so index i here is item i of that paged list;
     * change the two together.
     */
    @Override
    public int[] getUnreadOrRecentIdsByCategoryDesc(final int category) {
        // For the flagged rows (id 5, date 100), (id 3, date 100) and (id 7, date 200) the order
        // is 7, 3, 5: newer date first, then ascending id. A row passes if either flag is 1.
        final String _sql = "SELECT id FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The array is sized from getCount and filled by position, so _index ends equal to its
            // length.
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same set as getUnreadOrRecentIdsByCategoryDesc in exact reverse: oldest first, ties by descending
     * id. Matches getUnreadOrRecentByCategoryAsc.
     */
    @Override
    public int[] getUnreadOrRecentIdsByCategoryAsc(final int category) {
        // The same three rows give 5, 3, 7, the exact reverse of 7, 3, 5, because both sort keys
        // flip direction.
        final String _sql = "SELECT id FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis, id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * All ids in the category, one per url, oldest first; the order matches
     * getEntriesByCategoryAsc.
     */
    @Override
    public int[] getIdsByCategoryAsc(final int category) {
        // No flag filter: every row of the category's feeds qualifies before the rows are grouped
        // by url.
        final String _sql = "SELECT id FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis, id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * All ids in the category, one per url, newest first; the order matches getEntriesByCategoryDesc.
     */
    @Override
    public int[] getIdsByCategoryDesc(final int category) {
        // Category membership is read from feed.category_id when the query runs, so a feed's
        // entries follow whatever category the feed table names at that moment.
        final String _sql = "SELECT id FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Unread or recently read ids across all feeds, one per url, newest first; the order matches
     * getUnreadOrRecentEntriesDesc.
     */
    @Override
    public int[] getUnreadOrRecentIdsDesc() {
        // No category subquery, so nothing is bound and acquire gets 0 arguments.
        final String _sql = "SELECT id FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reverse of getUnreadOrRecentIdsDesc; the order matches getUnreadOrRecentEntriesAsc.
     */
    @Override
    public int[] getUnreadOrRecentIdsAsc() {
        final String _sql = "SELECT id FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis, id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Every id, one per url, newest first; the order matches getAllEntriesDesc.
     */
    @Override
    public int[] getAllIdsDesc() {
        // Same SQL as getAllIdList; only the result type differs.
        final String _sql = "SELECT id FROM entries GROUP BY url ORDER BY date_millis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reverse of getAllIdsDesc; the order matches getAllEntriesAsc.
     */
    @Override
    public int[] getAllIdsAsc() {
        final String _sql = "SELECT id FROM entries GROUP BY url ORDER BY date_millis, id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Bookmarked ids, one per url, oldest first; the order matches getBookmarkedEntriesAsc.
     */
    @Override
    public int[] getBookmarkedIdsAsc() {
        // A row counts only when is_bookmarked is 1; the unread and recent flags play no part.
        final String _sql = "SELECT id FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis, id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Bookmarked ids, one per url, newest first; the order matches getBookmarkedEntriesDesc.
     */
    @Override
    public int[] getBookmarkedIdsDesc() {
        final String _sql = "SELECT id FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Full-text search: each entries_fts row matching the query joins to the entries row whose id
     * equals its docid. Results are then grouped by url and ordered newest first, as in
     * getAllIdsDesc. SQLite parses the bound text as an FTS query expression rather than comparing
     * it literally.
     */
    @Override
    public int[] searchIds(final String query) {
        final String _sql = "SELECT entries.id FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH ? GROUP BY entries.url ORDER BY entries.date_millis DESC, entries.id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as searchIds, limited to bookmarked rows; the order matches
     * searchBookmarkedEntries.
     */
    @Override
    public int[] searchBookmarkedIds(final String query) {
        // The bookmark test sits beside MATCH, so only matches that are also bookmarked reach the
        // grouping.
        final String _sql = "SELECT entries.id FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH ? AND (entries.is_bookmarked = 1) GROUP BY entries.url ORDER BY entries.date_millis DESC, entries.id ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns null both when no row has this id and when the row's url is NULL, so the result
     * alone does not tell the two cases apart.
     */
    @Override
    public String getUrlById(final int id) {
        final String _sql = "SELECT url FROM entries WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the id of one row with this url, or 0 when none matches or url is null, so 0 stands
     * for not found.
     */
    @Override
    public int getIdByUrl(final String url) {
        final String _sql = "SELECT id FROM entries WHERE url = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _result = 0;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns feed_id from the first row with this url, or 0 when there is none. With no LIMIT or
     * ORDER BY, SQLite decides which feed is reported when several feeds hold the url.
     */
    @Override
    public int getFeedIdByUrl(final String url) {
        final String _sql = "SELECT feed_id FROM entries WHERE url = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _result = 0;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists up to limit entries from the category other than the given url, one per url, newest
     * first. With limit 5 and eight distinct other urls, the newest five come back.
     */
    @Override
    public List<Entry> getRelatedEntries(final int category, final String url, final int limit) {
        // url NOT IN (?) with one slot acts as url <> ?, so rows with a NULL url never pass. A
        // null argument makes the test NULL for every row, so the result is empty.
        final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, is_unread, is_recent_read, is_bookmarked FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) AND url NOT IN (?) GROUP BY url ORDER BY date_millis DESC, id LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category);
        _argIndex = 2;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The column list is fixed, so the indices are constants 0 to 9 in SELECT order;
            // changing the SELECT means renumbering them. author, content and excerpt are not
            // selected and keep whatever a new Entry holds.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfFeedId = 1;
            final int _cursorIndexOfTitle = 2;
            final int _cursorIndexOfDate = 3;
            final int _cursorIndexOfDateMillis = 4;
            final int _cursorIndexOfUrl = 5;
            final int _cursorIndexOfThumbUrl = 6;
            final int _cursorIndexOfIsUnread = 7;
            final int _cursorIndexOfIsRecentRead = 8;
            final int _cursorIndexOfIsBookmarked = 9;
            final List<Entry> _result = new ArrayList<Entry>(_cursor.getCount());
            Entry _item;
            while(_cursor.moveToNext()) {
                _item = new Entry();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.feedId = _cursor.getInt(_cursorIndexOfFeedId);
                _item.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                _item.date = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate);
                _item.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                _item.url = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                _item.thumbUrl = _cursor.isNull(_cursorIndexOfThumbUrl) ? null : _cursor.getString(_cursorIndexOfThumbUrl);
                _item.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
                _item.isRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
                _item.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Paged search results, with the same rows and order as searchIds. author and content are
     * not selected.
     */
    @Override
    public DataSource.Factory<Integer, Entry> searchEntries(final String query) {
        final String _sql = "SELECT entries.id, entries.feed_id, entries.title, entries.date, entries.date_millis, entries.url, entries.thumb_url, entries.excerpt, entries.is_unread, entries.is_recent_read, entries.is_bookmarked FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH ? GROUP BY entries.url ORDER BY entries.date_millis DESC, entries.id";
        // The query is bound once per call, and every DataSource the factory creates receives this
        // same _statement object.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        return new DataSource.Factory<Integer, Entry>() {
            @Override
            public DataSource create() {
                // entries_fts is named next to entries, the two tables the join reads.
                return new EntryDataSource(database, _statement, "entries", "entries_fts");
            }
        };
    }

    /**
     * Same as searchEntries, limited to bookmarked rows; the order matches
     * searchBookmarkedIds.
     */
    @Override
    public DataSource.Factory<Integer, Entry> searchBookmarkedEntries(final String query) {
        final String _sql = "SELECT entries.id, entries.feed_id, entries.title, entries.date, entries.date_millis, entries.url, entries.thumb_url, entries.excerpt, entries.is_unread, entries.is_recent_read, entries.is_bookmarked FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH ? AND (entries.is_bookmarked = 1) GROUP BY entries.url ORDER BY entries.date_millis DESC, entries.id";
        // Bound once and shared by each DataSource the factory makes, as in searchEntries.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        return new DataSource.Factory<Integer, Entry>() {
            @Override
            public DataSource create() {
                return new EntryDataSource(database, _statement, "entries", "entries_fts");
            }
        };
    }

    /**
     * Paged unread or recently read entries in the category, newest first; the order matches
     * getUnreadOrRecentIdsByCategoryDesc. "feed" is named next to "entries" because the category filter
     * reads that table.
     */
    @Override
    public DataSource.Factory<Integer, Entry> getUnreadOrRecentByCategory(final int category) {
        final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category);
        return new DataSource.Factory<Integer, Entry>() {
            @Override
            public DataSource create() {
                return new EntryListDataSource(database, _statement, "entries", "feed");
            }
        };
    }

    /**
     * Reverse of getUnreadOrRecentByCategory; the order matches
     * getUnreadOrRecentIdsByCategoryAsc.
     */
    @Override
    public DataSource.Factory<Integer, Entry> getUnreadOrRecentByCategoryAsc(final int category) {
        // Same columns and filter as getUnreadOrRecentByCategory; only the sort keys flip.
        final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis, id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category);
        return new DataSource.Factory<Integer, Entry>() {
            @Override
            public DataSource create() {
                return new EntryListDataSource(database, _statement, "entries", "feed");
            }
        };
    }

    /**
     * Paged entries in the category, oldest first; the order matches
     * getIdsByCategoryAsc.
     */
    @Override
    public DataSource.Factory<Integer, Entry> getEntriesByCategoryAsc(final int category) {
        // No flag filter, so every row of the category's feeds appears, one per url.
        final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis, id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category);
        return new DataSource.Factory<Integer, Entry>() {
            @Override
            public DataSource create() {
                return new EntryListDataSource(database, _statement, "entries", "feed");
            }
        };
    }

    /**
     * Paged entries in the category, newest first; the order matches getIdsByCategoryDesc.
     */
    @Override
    public DataSource.Factory<Integer, Entry> getEntriesByCategoryDesc(final int category) {
        final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY date_millis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, category);
        return new DataSource.Factory<Integer, Entry>() {
            @Override
            public DataSource create() {
                return new EntryListDataSource(database, _statement, "entries", "feed");
            }
        };
    }

    /**
     * Paged unread or recently read entries from all feeds, newest first; the order matches
     * getUnreadOrRecentIdsDesc. The query takes no parameters.
     */
    @Override
    public DataSource.Factory<Integer, Entry> getUnreadOrRecentEntriesDesc() {
        final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis DESC, id";
        // Nothing to bind, so the pooled query is acquired with 0 arguments and passed on as it
        // is.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Entry>() {
            @Override
            public DataSource create() {
                // Only entries is named, since this query reads no other table.
                return new EntryListDataSource(database, _statement, "entries");
            }
        };
    }

    /**
     * Reverse of getUnreadOrRecentEntriesDesc; the order matches getUnreadOrRecentIdsAsc.
     */
    @Override
    public DataSource.Factory<Integer, Entry> getUnreadOrRecentEntriesAsc() {
        final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis, id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Entry>() {
            @Override
            public DataSource create() {
                return new EntryListDataSource(database, _statement, "entries");
            }
        };
    }

    /**
     * Every entry, one per url, newest first; the order matches getAllIdsDesc.
     */
    @Override
    public DataSource.Factory<Integer, Entry> getAllEntriesDesc() {
        final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries GROUP BY url ORDER BY date_millis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Entry>() {
            @Override
            public DataSource create() {
                return new EntryListDataSource(database, _statement, "entries");
            }
        };
    }

    /**
     * Reverse of getAllEntriesDesc; the order matches getAllIdsAsc.
     */
    @Override
    public DataSource.Factory<Integer, Entry> getAllEntriesAsc() {
        final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries GROUP BY url ORDER BY date_millis, id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Entry>() {
            @Override
            public DataSource create() {
                return new EntryListDataSource(database, _statement, "entries");
            }
        };
    }

    /**
     * Bookmarked entries, oldest first; the order matches getBookmarkedIdsAsc.
     */
    @Override
    public DataSource.Factory<Integer, Entry> getBookmarkedEntriesAsc() {
        final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis, id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Entry>() {
            @Override
            public DataSource create() {
                return new EntryListDataSource(database, _statement, "entries");
            }
        };
    }

    /**
     * Bookmarked entries, newest first; the order matches getBookmarkedIdsDesc.
     */
    @Override
    public DataSource.Factory<Integer, Entry> getBookmarkedEntriesDesc() {
        final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Entry>() {
            @Override
            public DataSource create() {
                return new EntryListDataSource(database, _statement, "entries");
            }
        };
    }
}
