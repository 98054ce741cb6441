/*
 * Converts each cursor page loaded by a limit/offset paging source into Entry objects. Fields are
 * filled from fixed column positions 0 to 10. The query must therefore select id, feed_id, title,
 * date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read and is_bookmarked in
 * exactly that order, or values land in the wrong fields.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.ArrayList;
import java.util.List;

import model.Entry;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EntryListDataSource extends LimitOffsetDataSource<Entry> {
  @Override
  public List<Entry> convertRows(Cursor cursor) {
    // The capacity matches the page's row count; with no rows, the loop is skipped and the list
    // stays empty.
    final List<Entry> _result = new ArrayList<Entry>(cursor.getCount());
    while(cursor.moveToNext()) {
      final Entry _item;
      _item = new Entry();
      final int _tmpId;
      _tmpId = cursor.getInt(0);
      _item.id = _tmpId;
      final int _tmpFeedId;
      _tmpFeedId = cursor.getInt(1);
      _item.feedId = _tmpFeedId;
      final String _tmpTitle;
      // Each text column is tested for NULL before reading, so a missing value stays null on the
      // Entry.
      if (cursor.isNull(2)) {
        _tmpTitle = null;
      } else {
        _tmpTitle = cursor.getString(2);
      }
      _item.title = _tmpTitle;
      final String _tmpDate;
      if (cursor.isNull(3)) {
        _tmpDate = null;
      } else {
        _tmpDate = cursor.getString(3);
      }
      _item.date = _tmpDate;
      final long _tmpDateMillis;
      // date_millis uses getLong; an int read would cut large millisecond values.
      _tmpDateMillis = cursor.getLong(4);
      _item.dateMillis = _tmpDateMillis;
      final String _tmpUrl;
      if (cursor.isNull(5)) {
        _tmpUrl = null;
      } else {
        _tmpUrl = cursor.getString(5);
      }
      _item.url = _tmpUrl;
      final String _tmpThumbUrl;
      if (cursor.isNull(6)) {
        _tmpThumbUrl = null;
      } else {
        _tmpThumbUrl = cursor.getString(6);
      }
      _item.thumbUrl = _tmpThumbUrl;
      final String _tmpExcerpt;
      if (cursor.isNull(7)) {
        _tmpExcerpt = null;
      } else {
        _tmpExcerpt = cursor.getString(7);
      }
      _item.excerpt = _tmpExcerpt;
      final int _tmpIsUnread;
      _tmpIsUnread = cursor.getInt(8);
      _item.isUnread = _tmpIsUnread;
      final int _tmpIsRecentRead;
      _tmpIsRecentRead = cursor.getInt(9);
      _item.isRecentRead = _tmpIsRecentRead;
      final int _tmpIsBookmarked;
      _tmpIsBookmarked = cursor.getInt(10);
      _item.isBookmarked = _tmpIsBookmarked;
      _result.add(_item);
    }
    return _result;
  }

  public EntryListDataSource(RoomDatabase db, RoomSQLiteQuery query, String... tables) {
    // The false argument keeps page loads outside a transaction. The true argument registers the
    // table observer at construction, so writes to the listed tables invalidate this source.
    super(db,query, false, true, tables);
  }
}
