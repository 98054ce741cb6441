/*
 * Checks FeedJsonParser on both input shapes: a bare array of posts, and an object whose posts
 * array uses url, thumbnail and a space-separated date. Every returned SearchEntry must carry the
 * feed id passed in. The array case also pins the defaults for missing or unreadable fields.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import model.SearchEntry;

@RunWith(RobolectricTestRunner.class)
public class FeedJsonParserTest {
    @Test
    public void arrayFormatGivesUnreadRowsOfTheSourceAndSkipsPostsWithoutLink() throws Exception {
        List<SearchEntry> entries = new FeedJsonParser().parseArray(7, new JSONArray("[" +
                "{\"link\":\"http://s/a\",\"title\":\"A\",\"author\":\"Ann\",\"date\":\"2025-11-30T08:15:00Z\"," +
                "\"excerpt\":\"ex\",\"content\":\"<p>c</p>\",\"image\":\"http://s/a.png\"}," +
                "{\"title\":\"no link\"}," +
                "{\"link\":\"http://s/b\",\"title\":\"B\",\"date\":\"yesterday\"}]"));
        // Three posts go in, but the middle one has no link, so two rows come out.
        assertEquals(2, entries.size());
        SearchEntry a = entries.get(0);
        assertEquals(7, a.feedId);
        assertEquals("http://s/a", a.url);
        assertEquals("http://s/a.png", a.thumbUrl);
        assertEquals("ex", a.excerpt);
        assertEquals("Ann", a.author);
        // 2025-11-30T08:15:00Z is 1764490500000 ms after the epoch; the second post's date,
        // yesterday, cannot be read and gives 0.
        assertEquals(1764490500000L, a.dateMillis);
        assertEquals(1, a.isUnread);
        assertEquals(0, a.id);
        assertEquals(0L, entries.get(1).dateMillis);
        assertNull(entries.get(1).thumbUrl);
    }

    @Test
    public void objectFormatReadsPostsWithItsOwnFieldNamesAndDateForm() throws Exception {
        List<SearchEntry> entries = new FeedJsonParser().parseObject(3, new JSONObject("{\"count\":1,\"posts\":[" +
                "{\"url\":\"http://s/c\",\"title\":\"C\",\"date\":\"2025-11-30 08:15:00\",\"thumbnail\":\"http://s/c.png\"}]}"));
        assertEquals(1, entries.size());
        assertEquals(3, entries.get(0).feedId);
        assertEquals("http://s/c", entries.get(0).url);
        assertEquals("http://s/c.png", entries.get(0).thumbUrl);
        // The zone-less date must give the same millis as the Z form in the array test, so it is
        // expected to be read as UTC.
        assertEquals(1764490500000L, entries.get(0).dateMillis);
    }
}
