/*
 * Repository for Sector that lists sectors by name and can hand them out as a plain list of
 * Filterable.
 */
package es.selrorix.feriazaragoza.model.repositories;

import es.selrorix.feriazaragoza.model.entities.Filterable;
import es.selrorix.feriazaragoza.model.entities.Sector;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class SectorRepository extends Repository<Sector> {

    public SectorRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<Sector> getClassName() {
        return Sector.class;
    }

    @Override
    public RealmResults<Sector> getAll() {
        // The base query's exclusion of id 0 still applies; this final sort by name replaces the
        // id order.
        return super.getAll().sort("name");
    }

    public List<Filterable> getAllFilterable() {
        // Copies the live results into an ArrayList; Sector must be a subtype of Filterable for
        // this loop to compile, so no cast is needed.
        List<Filterable> filterables = new ArrayList<>();
        for (Filterable filterable : getAll())
            filterables.add(filterable);
        return filterables;
    }

}
