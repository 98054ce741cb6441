/*
 * Binds a SearchEntry to a 14-parameter UPDATE that overwrites every column of the entry_search
 * row whose id matches. Room's adapter takes the SQL from createQuery and calls bind for each
 * entity before running the statement. Parameters 1 to 13 follow the column order of the SET list,
 * so a column added to the query must be bound at the same position here.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.SearchEntry;

/**
 * Rewrites an existing entry_search row, found by its id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EntrySearchUpdateAdapter extends EntityDeletionOrUpdateAdapter<SearchEntry> {
  // The database is handed to Room's adapter, which compiles the statement against it.
  public EntrySearchUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR ABORT makes a constraint violation fail the statement and throw. An id with no row
    // changes nothing.
    return "UPDATE OR ABORT `entry_search` SET `id` = ?,`feed_id` = ?,`title` = ?,`author` = ?,`date` = ?,`date_millis` = ?,`url` = ?,`thumb_url` = ?,`content` = ?,`excerpt` = ?,`is_unread` = ?,`is_recent_read` = ?,`is_bookmarked` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, SearchEntry entry) {
    statement.bindLong(1, entry.id);
    statement.bindLong(2, entry.feedId);
    // Every nullable text column follows this pattern: a null field is bound as SQL NULL, and
    // bindString is only given a non-null value.
    String title = entry.title;
    if (title == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, title);
    }
    String author = entry.author;
    if (author == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, author);
    }
    String date = entry.date;
    if (date == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, date);
    }
    // The date is stored twice: as the text above and as a millisecond number here.
    statement.bindLong(6, entry.dateMillis);
    String url = entry.url;
    if (url == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, url);
    }
    String thumbUrl = entry.thumbUrl;
    if (thumbUrl == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, thumbUrl);
    }
    String content = entry.content;
    if (content == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, content);
    }
    String excerpt = entry.excerpt;
    if (excerpt == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, excerpt);
    }
    // The three flags are numeric fields and are bound as longs.
    statement.bindLong(11, entry.isUnread);
    statement.bindLong(12, entry.isRecentRead);
    statement.bindLong(13, entry.isBookmarked);
    // Parameter 14 is the WHERE key. It is bound to the same id as parameter 1, so the row keeps
    // its id.
    statement.bindLong(14, entry.id);
  }
}
