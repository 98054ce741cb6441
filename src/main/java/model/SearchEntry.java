/*
 * Has the same fields as Entry but is its own type. FeedJsonParser fills in feedId, title, url,
 * the dates and the texts, and sets isUnread to 1.
 */
package model;

/** A row of the entry_search table; fields as the hand-written DAOs read and write them. */
public class SearchEntry {
    public int id;
    public int feedId;
    public String title;
    public String author;
    public String date;
    public long dateMillis;
    public String url;
    public String thumbUrl;
    public String content;
    public String excerpt;
    public int isUnread;
    public int isRecentRead;
    public int isBookmarked;
}
