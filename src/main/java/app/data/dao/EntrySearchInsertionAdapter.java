/*
 * Binds one SearchEntry to the entry_search INSERT OR REPLACE. The EntityInsertionAdapter base
 * compiles the query and calls bind for each entity, and EntrySearchDaoImpl.insertAllReturnIds
 * drives it inside a transaction.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.SearchEntry;

/**
 * Writes a SearchEntry row into entry_search, replacing any row it conflicts with.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EntrySearchInsertionAdapter extends EntityInsertionAdapter<SearchEntry> {
  public EntrySearchInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // nullif(?, 0) stores an id of 0 as NULL. Any other id is written as given, and OR REPLACE
    // overwrites a row already holding it.
    return "INSERT OR REPLACE INTO `entry_search` (`id`,`feed_id`,`title`,`author`,`date`,`date_millis`,`url`,`thumb_url`,`content`,`excerpt`,`is_unread`,`is_recent_read`,`is_bookmarked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, SearchEntry value) {
    // Parameters bind by position and must follow the column list in createQuery, 13 in all.
    statement.bindLong(1, value.id);
    // feedId is not checked against the feed table; the schema has no foreign key.
    statement.bindLong(2, value.feedId);
    // Null text fields go through bindNull, since bindString does not take null.
    if (value.title == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, value.title);
    }
    if (value.author == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, value.author);
    }
    if (value.date == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, value.date);
    }
    // dateMillis and the flags are written as they are; their columns are NOT NULL, and these
    // primitive fields always supply a value.
    statement.bindLong(6, value.dateMillis);
    if (value.url == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, value.url);
    }
    if (value.thumbUrl == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, value.thumbUrl);
    }
    if (value.content == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, value.content);
    }
    if (value.excerpt == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, value.excerpt);
    }
    statement.bindLong(11, value.isUnread);
    statement.bindLong(12, value.isRecentRead);
    statement.bindLong(13, value.isBookmarked);
  }
}
