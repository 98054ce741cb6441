/*
 * Supplies the insert statement and the argument binding that CategoryDaoImpl.insert uses to write
 * one Category.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.Category;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryInsertionAdapter extends EntityInsertionAdapter<Category> {
  public CategoryInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // nullif binds NULL instead of 0 for an id of 0. A nonzero id that collides with an existing
    // key replaces that row.
    return "INSERT OR REPLACE INTO `category` (`id`,`title`) VALUES (nullif(?, 0),?)";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, Category entity) {
    statement.bindLong(1, entity.id);
    if (entity.title == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.title);
    }
  }
}
