/*
 * Realm model of a news item: title, short and full content, caption, two further text fields,
 * image, address, publication date and a highlight flag. Only id, title, content, image and url
 * have setters; the other fields have only getters or no accessor at all.
 */
package es.selrorix.feriazaragoza.model.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * Realm entity keyed by id. The publication date is stored as a Date and exposed as a Joda
 * DateTime; content is HTML.
 */
public class News extends RealmObject {

    @PrimaryKey
    private int id;
    private String title;
    private String shortContent;
    private String content;
    private String caption;
    private String volante;
    private String pompadour;
    private String image;
    private String url;
    private Date dateFrom;
    private boolean highlighted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortContent() {
        return shortContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCaption() {
        return caption;
    }

    public String getVolante() {
        return volante;
    }

    public String getPompadour() {
        return pompadour;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DateTime getDateFrom() {
        // Returns a new DateTime in the device's default zone on every call. The result is null
        // when the item has no date, so code that sorts or formats by it must guard against null.
        return dateFrom != null ? new DateTime(dateFrom) : null;
    }
}
