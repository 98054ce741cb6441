/*
 * Declares the Room queries over the entries table: lookups by id or url, flag updates, counts,
 * full-text search, ordered id lists and paging factories. The flags is_unread, is_recent_read and
 * is_bookmarked are integers, where 1 means set and is_unread = 0 means read. Most list queries
 * GROUP BY url, so entries sharing a url come back once. Category filters go through the feed
 * table and keep entries whose feed_id belongs to a feed with the given category_id.
 */
package app.data.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import model.Entry;

@Dao
public interface EntryDao {
    @Query("SELECT * FROM entries WHERE id = :entryId")
    Entry getEntryById(int entryId);

    /**
     * Only one row's id is read, even when several entries share the url.
     */
    @Query("SELECT id FROM entries WHERE url = :url LIMIT 1")
    int getIdByUrl(String url);

    @Query("SELECT * FROM entries WHERE url = :url LIMIT 1")
    Entry getByUrl(String url);

    @Query("SELECT url FROM entries WHERE id = :entryId")
    String getUrlById(int entryId);

    /**
     * There is no LIMIT, so when several rows match, the result comes from the first row the
     * cursor returns.
     */
    @Query("SELECT feed_id FROM entries WHERE url = :url")
    int getFeedIdByUrl(String url);

    /**
     * Room expands :urls into one placeholder per list element. isBookmarked is written as given,
     * so callers pass 1 or 0.
     */
    @Query("UPDATE entries SET is_bookmarked = :isBookmarked WHERE url IN (:urls)")
    void updateBookmarked(int isBookmarked, List<String> urls);

    /**
     * An entry is read when is_unread = 0. This query and the next return urls, which the bulk
     * updates below take as keys.
     */
    @Query("SELECT url FROM entries WHERE is_unread = 0")
    List<String> getReadUrls();

    @Query("SELECT url FROM entries WHERE is_bookmarked = 1")
    List<String> getBookmarkedUrls();

    /**
     * REPLACE removes a row whose key already exists and writes the new one; the return value is
     * the row id written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertEntry(Entry entry);

    /**
     * Row ids come back in the same order as the input list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertEntries(List<Entry> entries);

    /**
     * Rows are matched by primary key. The result is the number of rows changed, so 0 means none
     * of the given entries existed.
     */
    @Update
    int updateEntries(List<Entry> entries);

    /**
     * The url list is expanded into the IN clause; updateUnread below marks the same kind of list
     * as read.
     */
    @Query("UPDATE entries SET is_recent_read = 1 WHERE url IN (:urls)")
    void updateRecentRead(List urls);

    @Query("UPDATE entries SET is_unread = 0 WHERE url IN (:urls)")
    void updateUnread(List urls);

    @Query("UPDATE entries SET is_recent_read = 0 WHERE is_recent_read = 1")
    void clearRecentRead();

    @Query("DELETE FROM entries")
    void deleteAll();

    @Query("DELETE FROM entries WHERE url = :url")
    void deleteByUrl(String url);

    @Query("DELETE FROM entries WHERE id IN (:ids)")
    void deleteByIds(List<Integer> ids);

    // count by feedId, title and date of entry
    @Query("SELECT COUNT(*) FROM entries WHERE feed_id = :feedId AND title = :title AND date_millis = :dateMillis")
    int countByFeedTitleDate(int feedId, String title, long dateMillis);

    // count by feedId and url of entry
    @Query("SELECT COUNT(*) FROM entries WHERE feed_id = :feedId AND url = :url")
    int countByFeedUrl(int feedId, String url);

    /**
     * Summing the 0/1 flag counts unread entries in the category's feeds. Entries whose feed
     * belongs to another category, or has no feed row, are left out.
     */
    @Query("SELECT SUM(is_unread) FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = :categoryId)")
    int countUnreadByCategory(int categoryId);

    @Query("SELECT SUM(is_unread) FROM entries")
    int countUnread();

    @Query("SELECT * FROM entries WHERE feed_id = :feedId AND url = :url LIMIT 1")
    Entry getByFeedAndUrl(int feedId, String url);

    // entry ids
    @Query("SELECT id FROM entries GROUP BY url ORDER BY date_millis DESC, id")
    int[] getAllIdsDesc();

    /**
     * Each Asc and Desc pair differs only in ORDER BY. Desc puts the newest date_millis first and
     * breaks ties by ascending id; Asc puts the oldest first and breaks ties by descending id.
     * Example: ids 3 and 7 at date 1000 and id 9 at 2000 give 9, 3, 7 descending and 7, 3, 9
     * ascending.
     */
    @Query("SELECT id FROM entries GROUP BY url ORDER BY date_millis, id DESC")
    int[] getAllIdsAsc();

    @Query("SELECT id FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = :categoryId) GROUP BY url ORDER BY date_millis DESC, id")
    int[] getIdsByCategoryDesc(int categoryId);

    @Query("SELECT id FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = :categoryId) GROUP BY url ORDER BY date_millis, id DESC")
    int[] getIdsByCategoryAsc(int categoryId);

    /**
     * The search text goes straight to MATCH, so it follows full-text query syntax. entries_fts
     * rows are tied to entries where docid equals entries.id.
     */
    @Query("SELECT entries.id FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH :search GROUP BY entries.url ORDER BY entries.date_millis DESC, entries.id")
    int[] searchIds(String search);

    @Query("SELECT entries.id FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH :search AND (entries.is_bookmarked = 1) GROUP BY entries.url ORDER BY entries.date_millis DESC, entries.id ")
    int[] searchBookmarkedIds(String search);

    /**
     * An entry is kept if it is still unread or marked recently read, so recently read entries
     * stay listed until clearRecentRead resets the flag.
     */
    @Query("SELECT id FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis DESC, id")
    int[] getUnreadOrRecentIdsDesc();

    @Query("SELECT id FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis, id DESC")
    int[] getUnreadOrRecentIdsAsc();

    @Query("SELECT id FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis DESC, id")
    int[] getBookmarkedIdsDesc();

    @Query("SELECT id FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis, id DESC")
    int[] getBookmarkedIdsAsc();

    @Query("SELECT id FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = :categoryId) GROUP BY url ORDER BY date_millis DESC, id")
    int[] getUnreadOrRecentIdsByCategoryDesc(int categoryId);

    @Query("SELECT id FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = :categoryId) GROUP BY url ORDER BY date_millis, id DESC")
    int[] getUnreadOrRecentIdsByCategoryAsc(int categoryId);

    /**
     * Rows come back in date order, not in the order of the ids passed in.
     */
    @Query("SELECT * FROM entries WHERE id IN (:ids) GROUP BY url ORDER BY date_millis DESC, id")
    List<Entry> getEntriesByIds(List<Long> ids);

    /**
     * Uses the same selection and order as getAllIdsDesc but returns a boxed list.
     */
    @Query("SELECT id FROM entries GROUP BY url ORDER BY date_millis DESC, id")
    List<Integer> getAllIdList();

    /**
     * The caller builds the SQL; the first column of the first row is returned as the count.
     */
    @RawQuery
    int rawCount(SupportSQLiteQuery query);

    // data source
    @Query("SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries GROUP BY url ORDER BY date_millis, id DESC")
    DataSource.Factory<Integer, Entry> getAllEntriesAsc();

    /**
     * The paged selects name eleven columns in a fixed order. Any other column of entries is not
     * loaded, so those fields keep their defaults.
     */
    @Query("SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries GROUP BY url ORDER BY date_millis DESC, id")
    DataSource.Factory<Integer, Entry> getAllEntriesDesc();

    @Query("SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = :categoryId) GROUP BY url ORDER BY date_millis, id DESC")
    DataSource.Factory<Integer, Entry> getEntriesByCategoryAsc(int categoryId);

    @Query("SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = :categoryId) GROUP BY url ORDER BY date_millis DESC, id")
    DataSource.Factory<Integer, Entry> getEntriesByCategoryDesc(int categoryId);

    @Query("SELECT entries.id, entries.feed_id, entries.title, entries.date, entries.date_millis, entries.url, entries.thumb_url, entries.excerpt, entries.is_unread, entries.is_recent_read, entries.is_bookmarked FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH :search GROUP BY entries.url ORDER BY entries.date_millis DESC, entries.id")
    DataSource.Factory<Integer, Entry> searchEntries(String search);

    @Query("SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis, id DESC")
    DataSource.Factory<Integer, Entry> getBookmarkedEntriesAsc();

    @Query("SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_bookmarked = 1 GROUP BY url ORDER BY date_millis DESC, id")
    DataSource.Factory<Integer, Entry> getBookmarkedEntriesDesc();

    @Query("SELECT entries.id, entries.feed_id, entries.title, entries.date, entries.date_millis, entries.url, entries.thumb_url, entries.excerpt, entries.is_unread, entries.is_recent_read, entries.is_bookmarked FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH :search AND (entries.is_bookmarked = 1) GROUP BY entries.url ORDER BY entries.date_millis DESC, entries.id")
    DataSource.Factory<Integer, Entry> searchBookmarkedEntries(String search);

    @Query("SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis, id DESC")
    DataSource.Factory<Integer, Entry> getUnreadOrRecentEntriesAsc();

    @Query("SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE is_unread = 1 OR is_recent_read = 1 GROUP BY url ORDER BY date_millis DESC, id")
    DataSource.Factory<Integer, Entry> getUnreadOrRecentEntriesDesc();

    @Query("SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = :categoryId) GROUP BY url ORDER BY date_millis, id DESC")
    DataSource.Factory<Integer, Entry> getUnreadOrRecentByCategoryAsc(int categoryId);

    /**
     * Although it has no suffix, this orders newest first, like the other Desc queries.
     */
    @Query("SELECT id, feed_id, title, date, date_millis, url, thumb_url, excerpt, is_unread, is_recent_read, is_bookmarked FROM entries WHERE (is_unread = 1 OR is_recent_read = 1) AND feed_id IN (SELECT id FROM feed WHERE category_id = :categoryId) GROUP BY url ORDER BY date_millis DESC, id")
    DataSource.Factory<Integer, Entry> getUnreadOrRecentByCategory(int categoryId);

    /**
     * excerpt is not selected, so returned entries carry none. The given url is excluded, and at
     * most limit entries come back, newest first.
     */
    @Query("SELECT id, feed_id, title, date, date_millis, url, thumb_url, is_unread, is_recent_read, is_bookmarked FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = :categoryId) AND url NOT IN (:url) GROUP BY url ORDER BY date_millis DESC, id LIMIT :limit")
    List<Entry> getRelatedEntries(int categoryId, String url, int limit);
}
