/*
 * Realm model of a place with an id, a name and a plan address. Activity refers to it through a
 * link and uses getName as the calendar location. pdf has no setter, so it keeps whatever the
 * parsed data wrote.
 */
package es.selrorix.feriazaragoza.model.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity keyed by id. The pdf field holds the address of the location's plan.
 */
public class Location extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private String pdf;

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

    public String getPdf() {
        return pdf;
    }
}
