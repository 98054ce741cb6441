/*
 * A mutable data holder; isChannel is an int flag, not a boolean.
 */
package model;

/** A row of the tab_info table: one YouTube tab (a channel or a playlist). */
public class TabInfo {
    public int id;
    public String uniqueId;
    public int isChannel;
    public String title;
}
