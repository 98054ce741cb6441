package app.data.dao;

import androidx.paging.DataSource;

import java.util.List;

import model.SearchEntry;

/** Data access for the entry_search table, the stored search hits (implemented by EntrySearchDaoImpl). */
public interface EntrySearchDao {
    int updateAll(List<SearchEntry> entries);

    int countByFeedIdTitleAndDate(int feedId, String title, long date);

    int countByFeedIdAndUrl(int feedId, String url);

    void deleteAll();

    List<Long> insertAllReturnIds(List<SearchEntry> entries);

    SearchEntry findByUrl(String url);
    /** The stored hit with this id (a detail screen opened from the search results). */
    SearchEntry findById(int id);

    SearchEntry findByFeedIdAndUrl(int feedId, String url);

    DataSource.Factory<Integer, SearchEntry> getPagedFactory();
}
