/*
 * Category table operations; insert returns the new row id that FeedDataLoader binds sources to.
 */
package app.data.dao;

import java.util.List;

import model.Category;

/** Data access for the category table (implemented by CategoryDaoImpl). */
public interface CategoryDao {
    long insert(Category category);

    void deleteAll();

    List<Category> getAll();

    Category getById(int id);
}
