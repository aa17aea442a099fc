package es.selrorix.feriazaragoza.model.entities;

/**
 * Id, name and description accessors; ExhibitorCategory implements it.
 */
public interface Filterable {

    int getId();

    String getName();

    String getDescription();
}
