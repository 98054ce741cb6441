/*
 * Binds an Entry's thirteen fields into an INSERT OR REPLACE statement that EntryDaoImpl runs
 * through insertAndReturnId and insertAndReturnIdsList.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.Entry;

public final class EntryInsertionAdapter extends EntityInsertionAdapter<Entry> {
    public EntryInsertionAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a 0 id is never written as 0. OR
        // REPLACE deletes any row that clashes on a unique constraint and writes this one in its
        // place.
        return "INSERT OR REPLACE INTO `entries` (`id`,`feed_id`,`title`,`author`,`date`,`date_millis`,`url`,`thumb_url`,`content`,`excerpt`,`is_unread`,`is_recent_read`,`is_bookmarked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Entry value) {
        // Slot numbers follow the column list: 1 is id, 7 is url and 13 is is_bookmarked. Each
        // text field binds NULL when it is null.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.feedId);
        if (value.title == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.title);
        }
        if (value.author == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.author);
        }
        if (value.date == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.date);
        }
        stmt.bindLong(6, value.dateMillis);
        if (value.url == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.url);
        }
        if (value.thumbUrl == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.thumbUrl);
        }
        if (value.content == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.content);
        }
        if (value.excerpt == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.excerpt);
        }
        stmt.bindLong(11, value.isUnread);
        stmt.bindLong(12, value.isRecentRead);
        stmt.bindLong(13, value.isBookmarked);
    }
}
