/*
 * A mutable data holder. Its id is the value Entry.feedId and SearchEntry.feedId refer to, and
 * categoryId points at a Category id.
 */
package model;

/** A row of the feed table: one news source of a category, with its feed and search URLs. */
public class FeedSource {
    public int id;
    public int categoryId;
    public String title;
    public String url;
    /** 1: the feed and search answers are a JSON object ({"posts": [...]}); else a JSON array. */
    public int format;
    public String searchUrl;
    public String jsonSearchUrl;
}
