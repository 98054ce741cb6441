package app.data.dao;

import androidx.paging.DataSource;

import java.util.List;

import model.Entry2;

/** Data access for the entry_search table, the stored search hits (implemented by EntrySearchDao). */
public interface EntrySearchDataAccess {
    int updateAll(List<Entry2> entries);

    int countByFeedIdTitleAndDate(int feedId, String title, long date);

    int countByFeedIdAndUrl(int feedId, String url);

    void deleteAll();

    List<Long> insertAllReturnIds(List<Entry2> entries);

    Entry2 findByUrl(String url);
    /** The stored hit with this id (a detail screen opened from the search results). */
    Entry2 findById(int id);

    Entry2 findByFeedIdAndUrl(int feedId, String url);

    DataSource.Factory<Integer, Entry2> getPagedFactory();
}
