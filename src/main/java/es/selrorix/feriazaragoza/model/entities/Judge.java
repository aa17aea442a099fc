/*
 * Realm model of a jury member with a link to its competition. Id, name, description, image and
 * competition have setters. position has only a getter, so it keeps whatever the parsed data
 * wrote.
 */
package es.selrorix.feriazaragoza.model.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity keyed by id. The competition field is a Realm link to a stored Competition,
 * re-linked by id when judges are synced.
 */
public class Judge extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private String description;
    private String position;
    private String image;
    /**
     * This field is a link, not an id. On a managed judge it returns the live Competition from the
     * same Realm, or null when the link is empty or the target has been deleted.
     */
    private Competition competition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPosition() {
        return position;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Competition getCompetition() {
        return competition;
    }

    public void setCompetition(Competition competition) {
        this.competition = competition;
    }
}
