/*
 * Realm model of a notification with an id, title, content, type and url, all of them writable so
 * that an instance can be filled field by field. The type is a plain String kept as given, with no
 * enum conversion. The primary key makes the id unique in Realm, so two stored notifications can
 * never share an id.
 */
package es.selrorix.feriazaragoza.model.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity keyed by id, filled from the API list or from a received push message.
 */
public class Notification extends RealmObject {

    @PrimaryKey
    private int id;
    private String title;
    private String content;
    private String type;
    private String url;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
