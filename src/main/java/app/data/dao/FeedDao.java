/*
 * Room access to the feed table: a bulk insert that overwrites conflicting rows, queries for all
 * feeds, for one category's feeds and for one feed's category id, and clearing the table.
 */
package app.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import model.FeedSource;

@Dao
public interface FeedDao {

    /**
     * A conflicting row is replaced rather than aborting the whole list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FeedSource> feedSources);

    @Query("SELECT category_id FROM feed WHERE id = :feedId")
    int getCategoryIdByFeedId(int feedId);

    @Query("SELECT * FROM feed")
    List<FeedSource> getAll();

    @Query("SELECT * FROM feed WHERE category_id = :categoryId")
    List<FeedSource> getByCategoryId(int categoryId);

    @Query("DELETE FROM feed")
    void deleteAll();

}
