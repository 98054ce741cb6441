/*
 * A mutable data holder with the same video fields as StableVideoItem but no row id or tab id.
 */
package model;

/** One video of a YouTube search result (not stored); id is the YouTube video id. */
public class VideoItem {
    public String id;
    public String title;
    public String channel;
    public String date;
    public long dateMillis;
    public String duration;
    public String views;
    public String thumbUrl;
}
