/*
 * Backs the search results held in entry_search. Writes go through the insertion adapter, the
 * update adapter or the shared delete statement, each inside a transaction on __db. Reads acquire
 * a pooled RoomSQLiteQuery, bind arguments by 1-based position, run it through DBUtil and map the
 * cursor. The count methods report how many stored hits match, and getPagedFactory feeds a pager
 * through EntrySearchDataSource. Writes here never touch entries or its full-text index, since the
 * triggers are on entries only.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import model.SearchEntry;

/**
 * Data access for the entry_search table. Each write runs in its own transaction. Each read closes
 * its cursor and returns its pooled query before returning, even when reading throws.
 */
@SuppressWarnings("all")
public final class EntrySearchDaoImpl implements EntrySearchDao {
  /**
   * The database that all adapters, statements and transactions of this DAO run on.
   */
  public final RoomDatabase __db;

  /**
   * Built once per DAO and reused by every insert call.
   */
  public final EntrySearchInsertionAdapter insertAdapter;

  public final EntrySearchUpdateAdapter updateAdapter;

  /**
   * Shared DELETE statement; deleteAll pairs each acquire with a release.
   */
  public final ClearEntrySearchStatement deleteAllStatement;

  /**
   * AppDatabase.entrySearchDao creates one instance and caches it.
   */
  public EntrySearchDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.insertAdapter = new EntrySearchInsertionAdapter(__db);
    this.updateAdapter = new EntrySearchUpdateAdapter(__db);
    this.deleteAllStatement = new ClearEntrySearchStatement(__db);
  }

  /**
   * Updates every entry by id in one transaction, so either all rows change or, if an exception is
   * thrown, none do. Returns the number of rows matched. An entry whose id has no row adds zero.
   */
  @Override
  public int updateAll(final List<SearchEntry> entries) {
    // Room's guard against blocking calls inside a suspending transaction; every method here
    // starts with it.
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Example: entries with ids 4, 5 and 99, where only 4 and 5 have rows, give 2.
      _total +=updateAdapter.handleMultiple(entries);
      // Without this mark, endTransaction rolls back every update made above.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Counts rows matching all three values exactly. A null title binds NULL, and "title = NULL" is
   * never true in SQL, so a null title always counts 0.
   */
  @Override
  public int countByFeedIdTitleAndDate(final int feedId, final String title, final long date) {
    // All three conditions must hold; date_millis is compared as a number, not as the date text.
    final String _sql = "SELECT COUNT(*) FROM entry_search WHERE feed_id = ? AND title = ? AND date_millis = ?";
    // The argument count, 3, must match the placeholders, and the pooled query is handed back in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedId);
    _argIndex = 2;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, date);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly, not copied first; null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row; the else branch only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        // Example: two stored hits for feed 3 with this title and date give 2.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Both run on every path, so the pooled query goes back to the pool even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A null url matches nothing, so the count is 0.
   */
  @Override
  public int countByFeedIdAndUrl(final int feedId, final String url) {
    // Counts the feed's rows that share this url exactly. Example: two stored copies of one url
    // for feed 3 give 2, while the same url under feed 4 is not counted.
    final String _sql = "SELECT COUNT(*) FROM entry_search WHERE feed_id = ? AND url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedId);
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes every row in one transaction. The shared statement is handed back after the
   * transaction ends, also on failure.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released only after it ends, so the statement is
    // not lent out again while still in use here.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      // The deleted row count is ignored. AUTOINCREMENT ids are not reused, so rows inserted later
      // continue above the highest id ever assigned.
      _stmt.executeUpdateDelete();
      // The mark follows the delete, so a throw from executeUpdateDelete rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  /**
   * Rows are written with INSERT OR REPLACE, so an entry that conflicts with an existing row
   * replaces it. The list holds one row id per entry, in input order.
   */
  @Override
  public List<Long> insertAllReturnIds(final List<SearchEntry> entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Example: when the highest id ever used is 10, two entries with id 0 get the new ids 11 and
      // 12, and an entry with id 7 keeps 7.
      final List<Long> _result = insertAdapter.insertAndReturnIdsList(entries);
      // Without this mark, endTransaction rolls back every inserted row, and the returned ids
      // would name rows that no longer exist.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the first row with this url, or null when none matches. A null url always gives null.
   * The query has no ORDER BY, so it does not fix which row wins among duplicates.
   */
  @Override
  public SearchEntry findByUrl(final String url) {
    final String _sql = "SELECT * FROM entry_search WHERE url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Binding NULL keeps the statement valid, but url = NULL matches no row.
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so a missing column throws instead of a wrong column being
      // read.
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
      final SearchEntry _result;
      if(_cursor.moveToFirst()) {
        _result = new SearchEntry();
        // id, feed_id, date_millis and the three flags are NOT NULL in the schema, so they are
        // read without a null check.
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.feedId = _cursor.getInt(_cursorIndexOfFeedId);
        final String _tmpTitle;
        // Text columns keep SQL NULL as Java null.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.title = _tmpTitle;
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        _result.author = _tmpAuthor;
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _result.date = _tmpDate;
        _result.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.url = _tmpUrl;
        final String _tmpThumbUrl;
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _tmpThumbUrl = null;
        } else {
          _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        _result.thumbUrl = _tmpThumbUrl;
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result.content = _tmpContent;
        final String _tmpExcerpt;
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _tmpExcerpt = null;
        } else {
          _tmpExcerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        _result.excerpt = _tmpExcerpt;
        // Flags are copied as the stored ints, with no mapping to booleans.
        _result.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.isRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
        _result.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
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
   * Same as findByUrl but also keyed on feed: the same url under another feed is not returned.
   */
  @Override
  public SearchEntry findByFeedIdAndUrl(final int feedId, final String url) {
    // The feed condition narrows the match, so a url stored under two feeds gives each feed its
    // own row.
    final String _sql = "SELECT * FROM entry_search WHERE feed_id = ? AND url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedId);
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved before the cursor moves, so a schema mismatch throws even when
      // no row matches.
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
      final SearchEntry _result;
      if(_cursor.moveToFirst()) {
        _result = new SearchEntry();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.feedId = _cursor.getInt(_cursorIndexOfFeedId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.title = _tmpTitle;
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        _result.author = _tmpAuthor;
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _result.date = _tmpDate;
        _result.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.url = _tmpUrl;
        final String _tmpThumbUrl;
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _tmpThumbUrl = null;
        } else {
          _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        _result.thumbUrl = _tmpThumbUrl;
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result.content = _tmpContent;
        final String _tmpExcerpt;
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _tmpExcerpt = null;
        } else {
          _tmpExcerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        _result.excerpt = _tmpExcerpt;
        _result.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.isRecentRead = _cursor.getInt(_cursorIndexOfIsRecentRead);
        _result.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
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
   * Paged entries, grouped so each url appears once. Author and content are not selected, so paged
   * items leave them null. Rows sort by id ascending. DESC applies only to date_millis, which
   * orders rows with equal ids.
   */
  @Override
  public DataSource.Factory<Integer, SearchEntry> getPagedFactory() {
    // GROUP BY url returns one row per distinct url, and SQLite takes the selected columns from
    // one row of each group. All rows with a NULL url fall into a single group. Changing the
    // select list means changing the column positions in EntrySearchDataSource.convertRows.
    final String _sql = "SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entry_search GROUP BY url ORDER BY id, date_millis DESC";
    // No arguments are bound. Every DataSource this factory creates shares this one query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, SearchEntry>() {
      // Called again after each invalidation; each new source reruns the same query text from the
      // start.
      @Override
      public DataSource<Integer, SearchEntry> create() {
        // Naming entry_search invalidates the source when that table changes, so the pager
        // reloads.
        return new EntrySearchDataSource(__db, _statement, "entry_search");
      }
    };
  }

  /** The hit with this id: its url, then the row findByUrl returns for it. */
  @Override
  public SearchEntry findById(final int id) {
    // Two lookups: this query fetches only the url, then findByUrl acquires its own pooled query
    // and loads a full row. That row can be a different one that shares the url.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT url FROM entry_search WHERE id = ?", 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing id gives null, and so does a row whose url is NULL, since findByUrl(null)
      // matches nothing.
      return _cursor.moveToFirst() ? findByUrl(_cursor.getString(0)) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
