/*
 * Binds an Entry into an UPDATE OR ABORT keyed by id, which updateEntries runs for each entry
 * inside one transaction.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.Entry;

public final class EntryUpdateAdapter extends EntityDeletionOrUpdateAdapter<Entry> {
    public EntryUpdateAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        // SET id = ? writes back the same value that slot 14 matches in WHERE, so the id never
        // changes. OR ABORT makes a constraint failure throw and undo this statement; in
        // updateEntries the exception also rolls back the whole batch.
        return "UPDATE OR ABORT `entries` SET `id` = ?,`feed_id` = ?,`title` = ?,`author` = ?,`date` = ?,`date_millis` = ?,`url` = ?,`thumb_url` = ?,`content` = ?,`excerpt` = ?,`is_unread` = ?,`is_recent_read` = ?,`is_bookmarked` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Entry value) {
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
        // Slot 14 is the WHERE key; an entry whose id matches no row updates nothing and adds 0 to
        // the count.
        stmt.bindLong(14, value.id);
    }
}
