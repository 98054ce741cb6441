/*
 * Pages the search query for a list. The LimitOffsetDataSource base counts the query's rows, wraps
 * the query with LIMIT and OFFSET for each page, and passes the page cursor to convertRows. The
 * tables it is given are watched, so a change to them invalidates this source.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.ArrayList;
import java.util.List;

import model.SearchEntry;

/**
 * Loads entry_search rows page by page with LIMIT and OFFSET over the query it is given.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EntrySearchDataSource extends LimitOffsetDataSource<SearchEntry> {
  // tables is the list the paged factory passes, which is entry_search.
  public EntrySearchDataSource(RoomDatabase db, RoomSQLiteQuery query, String... tables) {

    // false: count and load run without a transaction. true: the table observer is registered at
    // once, so changes invalidate this source.
    super(db, query, false, true, tables);
  }

  // Column positions follow the paged query's select list; author and content are not selected.
  @Override
  public List<SearchEntry> convertRows(Cursor cursor) {
    // Sized from the page cursor so the list does not grow while rows are added.
    final List<SearchEntry> result = new ArrayList<SearchEntry>(cursor.getCount());

    // The cursor starts before its first row, so moveToNext visits every row of the page once, in
    // query order.
    while(cursor.moveToNext()) {
      final SearchEntry item;
      item = new SearchEntry();
      // Positions: 0 id, 1 feed_id, 2 title, 3 date, 4 date_millis, 5 url, 6 thumb_url, 7 excerpt,
      // and 8 to 10 the flags.
      item.id = cursor.getInt(0);
      item.feedId = cursor.getInt(1);
      if (cursor.isNull(2)) {
        item.title = null;
      } else {
        item.title = cursor.getString(2);
      }
      if (cursor.isNull(3)) {
        item.date = null;
      } else {
        item.date = cursor.getString(3);
      }
      // Read without a null check because date_millis is NOT NULL.
      item.dateMillis = cursor.getLong(4);
      if (cursor.isNull(5)) {
        item.url = null;
      } else {
        item.url = cursor.getString(5);
      }
      if (cursor.isNull(6)) {
        item.thumbUrl = null;
      } else {
        item.thumbUrl = cursor.getString(6);
      }
      if (cursor.isNull(7)) {
        item.excerpt = null;
      } else {
        item.excerpt = cursor.getString(7);
      }
      item.isUnread = cursor.getInt(8);
      item.isRecentRead = cursor.getInt(9);
      item.isBookmarked = cursor.getInt(10);
      result.add(item);
    }
    return result;
  }
}
