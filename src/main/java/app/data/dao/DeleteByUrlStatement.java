/*
 * Supplies the reusable DELETE for rows matching one bound url; deleteByUrl binds it, runs it and
 * releases it.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByUrlStatement extends SharedSQLiteStatement {
    public DeleteByUrlStatement(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM entries WHERE url = ?";
    }
}
