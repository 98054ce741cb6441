/*
 * A plain data holder; its id is the value FeedSource.categoryId refers to.
 */
package model;

/** A row of the category table. */
public class Category {
    public int id;
    public String title;
}
