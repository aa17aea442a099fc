/*
 * Realm-persisted named gallery holding a list of image strings and a link back to its
 * Competition, which keeps the gallery associated with a competition in storage because
 * Competition's own gallery list is not stored.
 */
package es.selrorix.feriazaragoza.model.entities;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CompetitionGallery extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    /**
     * Stored as a Realm list of primitive strings, one entry per image.
     */
    private RealmList<String> images;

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

    public RealmList<String> getImages() {
        return images;
    }

    public void setImages(RealmList<String> images) {
        this.images = images;
    }

    public Competition getCompetition() {
        return competition;
    }

    public void setCompetition(Competition competition) {
        this.competition = competition;
    }
}
