/*
 * Realm-stored category attached to exhibitors, with a name and an optional color string that
 * Exhibitor uses to color its label; as a Filterable it always reports a null description.
 */
package es.selrorix.feriazaragoza.model.entities;

import io.realm.RealmObject;

public class ExhibitorCategory extends RealmObject implements Filterable {

    /**
     * There is no PrimaryKey here, so Realm allows several objects with the same id.
     */
    private int id;
    private String name;
    private String color;

    public ExhibitorCategory() {
    }

    public ExhibitorCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
