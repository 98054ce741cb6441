/*
 * Supplies the reusable UPDATE that resets is_recent_read from 1 to 0 on all rows; clearRecentRead
 * acquires and releases it.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearRecentReadStatement extends SharedSQLiteStatement {
    public ClearRecentReadStatement(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        return "UPDATE entries SET is_recent_read = 0 WHERE is_recent_read = 1";
    }
}
