/*
 * Serializable holder for one post's text and links; the constructor fills title, description,
 * date and link, while imageUrl and streamUri stay null until assigned directly.
 */
package notification;

import java.io.Serializable;

/**
 * Class to hold post info data.
 */
public final class PostInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String description;
    public String date;
    public String link;
    public String imageUrl;
    public String streamUri;

    public PostInfo(String title, String description, String date, String link) {
        this.title = title;
        this.description = description;
        this.date = date;
        this.link = link;
    }
}
