/*
 * Builds Entry objects from each cursor page that a limit/offset paging source loads. Columns are
 * read by position, not by name. The cursor must carry id, feed_id, title, date, date_millis, url,
 * thumb_url, excerpt, is_unread, is_recent_read and is_bookmarked in that order, as the paged
 * selects in EntryDao list them.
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
public final class EntryDataSource extends LimitOffsetDataSource<Entry> {
  @Override
  public List<Entry> convertRows(Cursor cursor) {
    // The list is sized to the rows in this page; an empty cursor yields an empty list.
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
      // Nullable text columns are checked first so that SQL NULL becomes a Java null.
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
      // date_millis is read as a long so that millisecond values are kept whole.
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

  public EntryDataSource(RoomDatabase db, RoomSQLiteQuery query, String... tables) {
    // false loads pages without wrapping the count and the query in a transaction. true registers
    // the invalidation observer on the given tables when the source is built, so changes to those
    // tables invalidate it.
    super(db,query, false, true, tables);
  }
}
