/*
 * Realm model of a brand that also serves as a filter option through Filterable, exposing its
 * stored id, name and description. The primary key makes the id unique in Realm, so two stored
 * brands can never share an id.
 */
package es.selrorix.feriazaragoza.model.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity keyed by id; the stand sync links stands to stored brands by that id.
 */
public class Brand extends RealmObject implements Filterable {

    @PrimaryKey
    private int id;
    private String name;
    private String description;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
