/*
 * Turns cursor pages from a limit/offset paging source into StableVideoItem objects. Each page
 * first resolves the ten column indexes by name, then walks the rows. Integer and long columns are
 * copied directly, and SQL NULL in text columns becomes Java null. Because lookups go by name, the
 * query may select the columns in any order, but it must include all ten names.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

import model.StableVideoItem;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDataSource extends LimitOffsetDataSource<StableVideoItem> {
  @Override
  public List<StableVideoItem> convertRows(Cursor cursor) {
    // Indexes are resolved once per page instead of once per row. getColumnIndexOrThrow throws if
    // a named column is absent from the cursor.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "type_id");
    final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
    final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "date_millis");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
    final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(cursor, "views");
    final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_url");
    // The list is sized to the page's row count; an empty page returns an empty list.
    final List<StableVideoItem> _result = new ArrayList<StableVideoItem>(cursor.getCount());
    while(cursor.moveToNext()) {
      final StableVideoItem _item;
      _item = new StableVideoItem();
      final int _tmpId;
      // id, type_id and date_millis are read without a NULL check, unlike the text columns.
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _item.id = _tmpId;
      final int _tmpTypeId;
      _tmpTypeId = cursor.getInt(_cursorIndexOfTypeId);
      _item.typeId = _tmpTypeId;
      final String _tmpVideoId;
      // Every text field, including duration and views, follows the same pattern: NULL stays null,
      // and anything else is read as a string.
      if (cursor.isNull(_cursorIndexOfVideoId)) {
        _tmpVideoId = null;
      } else {
        _tmpVideoId = cursor.getString(_cursorIndexOfVideoId);
      }
      _item.videoId = _tmpVideoId;
      final String _tmpTitle;
      if (cursor.isNull(_cursorIndexOfTitle)) {
        _tmpTitle = null;
      } else {
        _tmpTitle = cursor.getString(_cursorIndexOfTitle);
      }
      _item.title = _tmpTitle;
      final String _tmpChannel;
      if (cursor.isNull(_cursorIndexOfChannel)) {
        _tmpChannel = null;
      } else {
        _tmpChannel = cursor.getString(_cursorIndexOfChannel);
      }
      _item.channel = _tmpChannel;
      final String _tmpDate;
      if (cursor.isNull(_cursorIndexOfDate)) {
        _tmpDate = null;
      } else {
        _tmpDate = cursor.getString(_cursorIndexOfDate);
      }
      _item.date = _tmpDate;
      final long _tmpDateMillis;
      // date_millis is read as a long so that millisecond timestamps are not cut to int range.
      _tmpDateMillis = cursor.getLong(_cursorIndexOfDateMillis);
      _item.dateMillis = _tmpDateMillis;
      final String _tmpDuration;
      if (cursor.isNull(_cursorIndexOfDuration)) {
        _tmpDuration = null;
      } else {
        _tmpDuration = cursor.getString(_cursorIndexOfDuration);
      }
      _item.duration = _tmpDuration;
      final String _tmpViews;
      if (cursor.isNull(_cursorIndexOfViews)) {
        _tmpViews = null;
      } else {
        _tmpViews = cursor.getString(_cursorIndexOfViews);
      }
      _item.views = _tmpViews;
      final String _tmpThumbUrl;
      if (cursor.isNull(_cursorIndexOfThumbUrl)) {
        _tmpThumbUrl = null;
      } else {
        _tmpThumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
      }
      _item.thumbUrl = _tmpThumbUrl;
      _result.add(_item);
    }
    return _result;
  }

  public VideoDataSource(RoomDatabase db, RoomSQLiteQuery query,
      String... tables) {
    // false keeps the count and page queries outside a transaction. true registers the
    // invalidation observer on the given tables at construction, so a change to any of them
    // invalidates this source.
    super(db,query, false, true, tables);
  }
}
