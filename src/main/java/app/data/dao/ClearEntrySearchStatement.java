/*
 * Supplies the DELETE text that the base class compiles once and lends out;
 * EntrySearchDaoImpl.deleteAll runs it inside its own transaction.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Shared statement that empties entry_search. A caller acquires it and must release it after use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ClearEntrySearchStatement extends SharedSQLiteStatement {
  public ClearEntrySearchStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM entry_search";
  }
}
