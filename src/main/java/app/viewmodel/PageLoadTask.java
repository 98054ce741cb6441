/*
 * Runs off the main thread: it reads one entry by id (or one stored search hit), writes the read
 * flags to the database, and posts the result into the EntryViewModel's LiveData for that id,
 * where the observing page receives it.
 */
package app.viewmodel;

import java.util.Collections;
import java.util.List;

import app.data.dao.EntryDao;
import feed.reader.app.service.FeedSyncWorker;
import model.Entry;
import model.SearchEntry;

/**
 * Loads one entry into the view model, marking it read (and recently read, so it stays in the
 * unread pager) when the page is the one being shown.
 */
public final class PageLoadTask implements Runnable {
    public final EntryViewModel viewModel;
    public final int entryId;
    public final boolean markRead;
    /** The id is a stored search hit's (entry_search), not an entry's. */
    public final boolean fromSearch;

    public PageLoadTask(EntryViewModel viewModel, int entryId) {
        this(viewModel, entryId, true, false);
    }

    public PageLoadTask(EntryViewModel viewModel, int entryId, boolean markRead, boolean fromSearch) {
        this.viewModel = viewModel;
        this.entryId = entryId;
        this.markRead = markRead;
        this.fromSearch = fromSearch;
    }

    @Override
    public void run() {
        if (fromSearch) {
            // A search hit is posted as converted, with no read marking; a hit that is not found
            // posts null.
            viewModel.entryData(entryId).postValue(toEntry(viewModel.repository.database.entrySearchDao().findById(entryId)));
            return;
        }
        EntryDao dao = viewModel.repository.database.entryDao();
        Entry entry = dao.getEntryById(entryId);
        // With no stored entry nothing is posted, so the observer keeps whatever value it already
        // had.
        if (entry == null) {
            return;
        }
        // Only an entry that is still unread is written; the local copy is changed too, so the
        // posted value matches the rows just updated.
        if (markRead && entry.isUnread == 1) {
            List<String> urls = Collections.singletonList(entry.url);
            dao.updateUnread(urls);
            dao.updateRecentRead(urls);
            entry.isUnread = 0;
            entry.isRecentRead = 1;
        }
        viewModel.entryData(entryId).postValue(entry);
    }

    /**
     * FeedSyncWorker.toEntry leaves id, isRecentRead and isBookmarked unset, so they are copied
     * from the hit here.
     */
    static Entry toEntry(SearchEntry hit) {
        if (hit == null) {
            return null;
        }
        Entry entry = FeedSyncWorker.toEntry(hit);
        entry.id = hit.id;
        entry.isRecentRead = hit.isRecentRead;
        entry.isBookmarked = hit.isBookmarked;
        return entry;
    }
}
