/*
 * Realm store for brands that returns them sorted by name, either as results or copied into a list
 * of Filterable.
 */
package es.selrorix.feriazaragoza.model.repositories;

import es.selrorix.feriazaragoza.model.entities.Brand;
import es.selrorix.feriazaragoza.model.entities.Filterable;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class BrandRepository extends Repository<Brand> {

    public BrandRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<Brand> getClassName() {
        return Brand.class;
    }

    @Override
    public RealmResults<Brand> getAll() {
        return super.getAll().sort("name");
    }

    public List<Filterable> getAllFilterable() {

        List<Filterable> filterables = new ArrayList<>();

        // Each Brand is added as is, so Brand must implement Filterable. The list keeps the name
        // order.
        for (Brand brand : getAll()) {
            filterables.add(brand);
        }

        return filterables;
    }
}
