/*
 * parseArray and parseObject differ only in the keys they read for the link and the image, and in
 * the date pattern. Both pass each post to entry, which drops posts lacking a link or title and
 * builds the row. The date goes through millis, which turns it into UTC milliseconds; the display
 * date is then made from those milliseconds in the device's locale and time zone.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import model.SearchEntry;

/**
 * Reads the news site's two feed formats (the same two formats answer its search URLs) into
 * unsaved, unread rows of the given source.
 * <p>
 * Array format (FeedSource.format other than 1): a JSON array of posts,
 * {@code [{"link": url, "title": s, "author": s, "date": "2024-05-01T09:30:00Z", "excerpt": s,
 * "content": html, "image": url}, ...]}; the date is ISO 8601 in UTC.
 * <p>
 * Object format (FeedSource.format 1): {@code {"count": n, "posts": [{"url": url, "title": s,
 * "author": s, "date": "2024-05-01 09:30:00", "excerpt": s, "content": html, "thumbnail": url},
 * ...]}}; the date is "yyyy-MM-dd HH:mm:ss" in UTC.
 * <p>
 * Only link/url and title are required; a post without them is skipped.
 */
public class FeedJsonParser {
    public List<SearchEntry> parseArray(int sourceId, JSONArray posts) throws JSONException {
        List<SearchEntry> entries = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            // getJSONObject throws JSONException for an element that is not an object, which
            // aborts the whole list rather than skipping that one post.
            JSONObject post = posts.getJSONObject(i);
            SearchEntry entry = entry(sourceId, post, post.optString("link"), post.optString("image"),
                    millis(post.optString("date"), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
            if (entry != null) entries.add(entry);
        }
        return entries;
    }

    public List<SearchEntry> parseObject(int sourceId, JSONObject json) throws JSONException {
        List<SearchEntry> entries = new ArrayList<>();
        // Throws JSONException when the object has no posts array; other keys such as count are
        // never read.
        JSONArray posts = json.getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            SearchEntry entry = entry(sourceId, post, post.optString("url"), post.optString("thumbnail"),
                    millis(post.optString("date"), "yyyy-MM-dd HH:mm:ss"));
            if (entry != null) entries.add(entry);
        }
        return entries;
    }

    private static SearchEntry entry(int sourceId, JSONObject post, String url, String image, long dateMillis) {
        String title = post.optString("title");
        // optString gives an empty string for a missing key, so a missing link or title and an
        // empty one are both dropped.
        if (url.isEmpty() || title.isEmpty()) {
            return null;
        }
        SearchEntry entry = new SearchEntry();
        entry.feedId = sourceId;
        entry.title = title;
        entry.url = url;
        entry.author = post.optString("author", null);
        entry.excerpt = post.optString("excerpt", null);
        entry.content = post.optString("content", null);
        entry.thumbUrl = image.isEmpty() ? null : image;
        entry.dateMillis = dateMillis;
        // Zero is the value millis returns for an unreadable date, so such posts get an empty
        // display date.
        entry.date = dateMillis == 0 ? "" : displayDate(dateMillis);
        entry.isUnread = 1;
        return entry;
    }

    /** The post's date in milliseconds, or 0 when it is missing or unreadable. */
    static long millis(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // parse ignores any text after the pattern, but text that breaks the pattern throws
            // and gives 0 (for example, fractional seconds before the Z). For example, 2024-05-01
            // 09:30:00 gives 1714555800000.
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static String displayDate(long millis) {
        // Uses the default time zone: on a device with an English locale three hours ahead of UTC,
        // 2024-05-01T09:30:00Z shows as 1 May 2024, 12:30.
        return new SimpleDateFormat("d MMM yyyy, HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
