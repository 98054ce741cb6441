/*
 * A mutable data holder with public fields. The flags isUnread, isRecentRead and isBookmarked hold
 * 1 for set and 0 for clear, and dateMillis orders the entries.
 */
package model;

/** A row of the entries table; fields as the hand-written DAOs read and write them. */
public class Entry {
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
