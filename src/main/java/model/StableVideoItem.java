/*
 * A mutable data holder; unlike VideoItem it has an int row id, and the YouTube video id is kept
 * in videoId.
 */
package model;

/** A row of the video table: one stored video of a YouTube tab (typeId = the tab's id). */
public class StableVideoItem {
    public int id;
    public int typeId;
    public String videoId;
    public String title;
    public String channel;
    public String date;
    public long dateMillis;
    public String duration;
    public String views;
    public String thumbUrl;
}
