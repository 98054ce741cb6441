/*
 * Exercises the entry and search-hit DAOs against an AppDatabase opened before and closed after
 * each test. setUp inserts two categories, three feeds and five entries, and each test calls the
 * DAO and checks the ids, counts and rows. Entry ids follow insertion order, so the expected
 * arrays below are traced from the dates and urls set in setUp.
 */
package app.data.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.paging.LimitOffsetDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.data.AppDatabase;
import model.Category;
import model.Entry;
import model.SearchEntry;
import model.FeedSource;

@RunWith(RobolectricTestRunner.class)
public class EntryDaoImplTest {
    private AppDatabase db;
    private EntryDao dao;

    /** The DAOs refuse the main thread: each test runs on a worker thread, as the app's DAO calls do. */
    @Rule
    public final TestRule offMainThread = (base, description) -> new Statement() {
        @Override
        public void evaluate() throws Throwable {
            // A one-element array lets the worker's lambda hand its Throwable back; join makes
            // that write visible here before it is rethrown.
            Throwable[] thrown = new Throwable[1];
            Thread thread = new Thread(() -> {
                try {
                    // base also covers the @Before and @After methods, so setUp and tearDown run
                    // on the worker thread too.
                    base.evaluate();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            });
            thread.start();
            thread.join();
            if (thrown[0] != null) throw thrown[0];
        }
    };

    @Before
    public void setUp() {
        db = AppDatabase.open(RuntimeEnvironment.getApplication(), null);
        dao = db.entryDao();
        for (int cat = 1; cat <= 2; cat++) {
            Category category = new Category();
            category.title = "c" + cat;
            // Category ids are left to the database; the feeds' categoryId values of 1 and 2
            // assume the ids come out as 1 and 2.
            db.categoryDao().insert(category);
        }
        List<FeedSource> feeds = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            FeedSource feed = new FeedSource();
            feed.id = id;
            // Feeds 1 and 2 fall in category 1, and feed 3 falls in category 2.
            feed.categoryId = id == 3 ? 2 : 1;
            feeds.add(feed);
        }
        db.feedSourceDao().insertAll(feeds);
        // ids 1..5 in insertion order; dates make the newest-first order 3, 1, 5, 2 (4 repeats 1's url)
        dao.insertEntries(Arrays.asList(
                entry(1, "Banks hire graduates", "u1", 200),
                entry(2, "Hospitals seek nurses", "u2", 100),
                entry(3, "Port traffic grows", "u3", 300),
                entry(1, "Banks hire graduates", "u1", 200),
                entry(2, "Retail sales climb", "u5", 150)));
    }

    @After
    public void tearDown() {
        db.close();
    }

    static Entry entry(int feedId, String title, String url, long millis) {
        Entry e = new Entry();
        e.feedId = feedId;
        e.title = title;
        e.url = url;
        e.dateMillis = millis;
        e.excerpt = "excerpt of " + title;
        e.content = "<p>" + title + "</p>";
        e.isUnread = 1;
        return e;
    }

    @Test
    public void idListsAreOnePerUrlInDateOrderAndFollowReadAndBookmarkFlags() {
        // Five rows but four urls: id 4 repeats u1 and is dropped, leaving dates 300, 200, 150 and
        // 100 for ids 3, 1, 5 and 2. The category 1 list, in ascending order, omits id 3.
        assertArrayEquals(new int[]{3, 1, 5, 2}, dao.getAllIdsDesc());
        assertArrayEquals(new int[]{2, 5, 1}, dao.getIdsByCategoryAsc(1));
        // Counts rows, not urls: the duplicate id 4 makes the count 5 rather than 4.
        assertEquals(5, dao.countUnread());

        // Marks every row with these urls as read, id 4 included, so category 1 keeps only id 5
        // unread.
        dao.updateUnread(Arrays.asList("u1", "u2"));
        assertArrayEquals(new int[]{3, 5}, dao.getUnreadOrRecentIdsDesc());
        assertEquals(1, dao.countUnreadByCategory(1));
        dao.updateRecentRead(Collections.singletonList("u2"));
        // The recent-read id 2 rejoins the list after the unread id 5, by date 150 then 100.
        assertArrayEquals(new int[]{5, 2}, dao.getUnreadOrRecentIdsByCategoryDesc(1));
        dao.clearRecentRead();
        assertArrayEquals(new int[]{5}, dao.getUnreadOrRecentIdsByCategoryDesc(1));

        dao.updateBookmarked(1, Arrays.asList("u3", "u2"));
        // Ascending by date puts id 2 at 100 before id 3 at 300. The urls come back unordered,
        // hence the call to sorted.
        assertArrayEquals(new int[]{2, 3}, dao.getBookmarkedIdsAsc());
        assertEquals(Arrays.asList("u2", "u3"), sorted(dao.getBookmarkedUrls()));

        // the paged list reads the same rows by position
        LimitOffsetDataSource<Entry> page = (LimitOffsetDataSource<Entry>) dao.getBookmarkedEntriesDesc().create();
        // loadRange reads by offset and count; newest first gives id 3 and then id 2.
        List<Entry> rows = page.loadRange(0, 10);
        assertEquals(2, rows.size());
        assertEquals("Port traffic grows", rows.get(0).title);
        assertEquals(1, rows.get(0).isBookmarked);
        assertEquals("excerpt of Hospitals seek nurses", rows.get(1).excerpt);
    }

    @Test
    public void relatedEntriesComeFromTheSameCategoryWithoutTheOpenOne() {
        // Category 1 without u5 leaves u1 at 200 and u2 at 100, with u1 counted once. The rows
        // come without content, and the last argument caps how many are returned.
        List<Entry> related = dao.getRelatedEntries(1, "u5", 5);
        assertEquals(2, related.size());
        assertEquals("u1", related.get(0).url);
        assertEquals("u2", related.get(1).url);
        assertNull(related.get(0).content);
        assertEquals(1, dao.getRelatedEntries(1, "u5", 1).size());
        // Category 2 holds only u3, which is the excluded url.
        assertEquals(0, dao.getRelatedEntries(2, "u3", 5).size());
    }

    @Test
    public void fullTextSearchFollowsInsertsUpdatesAndDeletes() {
        assertArrayEquals(new int[]{2}, dao.searchIds("nurses"));
        // Both id 1 and id 4 match, but only one id per url comes back.
        assertArrayEquals(new int[]{1}, dao.searchIds("graduates"));
        assertEquals("u1", ((LimitOffsetDataSource<Entry>) dao.searchEntries("graduates").create()).loadRange(0, 5).get(0).url);
        assertArrayEquals(new int[0], dao.searchBookmarkedIds("nurses"));

        Entry stored = dao.getEntryById(2);
        stored.title = "Clinics seek radiographers";
        stored.excerpt = null;
        stored.content = null;
        stored.isBookmarked = 1;
        // Updating the row refreshes the search index: the old title no longer matches, and the
        // new one does, now also among the bookmarks.
        dao.updateEntries(Collections.singletonList(stored));
        assertArrayEquals(new int[0], dao.searchIds("nurses"));
        assertArrayEquals(new int[]{2}, dao.searchBookmarkedIds("radiographers"));

        // Deleting rows removes them from the search index too.
        dao.deleteByUrl("u2");
        assertArrayEquals(new int[0], dao.searchIds("radiographers"));
        dao.deleteAll();
        assertArrayEquals(new int[0], dao.searchIds("graduates"));
        assertEquals(0, dao.getAllIdList().size());
    }

    @Test
    public void searchHitsAreStoredOncePerFeedAndUrl() {
        EntrySearchDao search = db.entrySearchDao();
        SearchEntry hit = new SearchEntry();
        hit.feedId = 1;
        hit.title = "Banks hire graduates";
        hit.url = "u1";
        hit.dateMillis = 200;
        // Search hits sit in their own table and are matched by feed id with url, or by feed id
        // with title and date.
        search.insertAllReturnIds(Collections.singletonList(hit));
        assertEquals(1, search.countByFeedIdAndUrl(1, "u1"));
        assertEquals(0, search.countByFeedIdAndUrl(2, "u1"));
        assertEquals(1, search.countByFeedIdTitleAndDate(1, "Banks hire graduates", 200));

        SearchEntry stored = search.findByFeedIdAndUrl(1, "u1");
        stored.isBookmarked = 1;
        // updateAll returns the number of rows it changed.
        assertEquals(1, search.updateAll(Collections.singletonList(stored)));
        List<SearchEntry> page = ((LimitOffsetDataSource<SearchEntry>) search.getPagedFactory().create()).loadRange(0, 10);
        assertEquals(1, page.size());
        assertEquals(1, page.get(0).isBookmarked);
        // An unknown url gives null, not an exception.
        assertNull(search.findByFeedIdAndUrl(1, "u9"));
        search.deleteAll();
        assertEquals(0, search.countByFeedIdAndUrl(1, "u1"));
    }

    static List<String> sorted(List<String> list) {
        // Sorts the DAO's list in place and returns that same list.
        Collections.sort(list);
        return list;
    }
}
