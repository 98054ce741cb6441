/*
 * Holds the reusable statement that empties the category table; CategoryDaoImpl.deleteAll acquires
 * and releases it.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearCategoriesStatement extends SharedSQLiteStatement {
  public ClearCategoriesStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM category";
  }
}
