/*
 * Minimal Filterable whose id and name are set once in the constructor and never changed.
 * getDescription always returns null, so filter views must accept a missing description.
 */
package es.selrorix.feriazaragoza.model.entities;

/**
 * Filter option built locally from the distinct values stored on the entities; it has no
 * description.
 */
public class Country implements Filterable {

    private int id;
    private String name;

    public Country(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
