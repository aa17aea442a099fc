/*
 * Realm store for exhibitors. It provides a sorted listing, favorites, lookup by reference, a
 * combined filter, name search, and lists of distinct countries and categories for filter menus.
 * Each filter narrows the previous RealmResults and sorts again by name. The sector and brand
 * filters go through stands: they collect the ids of the exhibitors attached to matching stands.
 */
package es.selrorix.feriazaragoza.model.repositories;

import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.model.Indexed;
import es.selrorix.feriazaragoza.model.entities.Brand;
import es.selrorix.feriazaragoza.model.entities.Country;
import es.selrorix.feriazaragoza.model.entities.Exhibitor;
import es.selrorix.feriazaragoza.model.entities.ExhibitorCategory;
import es.selrorix.feriazaragoza.model.entities.Filterable;
import es.selrorix.feriazaragoza.model.entities.Sector;

import io.reactivex.Observable;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class ExhibitorRepository extends Repository<Exhibitor> {

    public ExhibitorRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<Exhibitor> getClassName() {
        return Exhibitor.class;
    }

    @Override
    public RealmResults<Exhibitor> getAll() {
        return super.getAll().sort("name");
    }

    public RealmResults<Exhibitor> getFavorites() {

        return super.newQuery()
                .equalTo("favorite", true)
                .sort("name")
                .findAll();
    }

    /**
     * Returns the first exhibitor whose reference equals the argument; Realm's findFirst gives
     * null when none matches.
     */
    public Exhibitor findByReference(String reference) {
        return newQuery().equalTo("reference", reference).findFirst();
    }

    /**
     * Filters apply in the order favorites, country, category, sector, brand, and every active
     * filter must match; a null or empty value skips its filter. For example, favoritesOnly with a
     * sector whose stands hold exhibitors 4 and 9 leaves only the favorites among exhibitors 4 and
     * 9.
     */
    public RealmResults<Exhibitor> get(boolean favoritesOnly, Sector sector, Brand brand, String country, String category) {

        StandRepository standRepository = new StandRepository(getRealm());

        RealmResults<Exhibitor> exhibitors = newQuery().sort("name").findAll();

        if (favoritesOnly) {
            exhibitors = exhibitors.where().equalTo("favorite", true).sort("name").findAll();
        }

        if (!Utils.isEmpty(country)) {
            exhibitors = exhibitors.where().equalTo("country", country).sort("name").findAll();
        }

        if (!Utils.isEmpty(category)) {
            // Check inside the category array for the one specified
            exhibitors = exhibitors.where().isNotEmpty("categories").equalTo("categories.name", category).sort("name").findAll();
        }

        if (sector != null) {
            // Get all the stands for given sector
            RealmResults stands = standRepository.newQuery().equalTo("sector.id", sector.getId()).findAll();

            // If some stand with that sector exists, filter the exhibitors by its ids
            if (stands.size() > 0) {
                Integer[] exhibitorIds = Utils.getFieldArray(Integer.class, stands, "exhibitor", "id");
                exhibitors = exhibitors.where().in("id", exhibitorIds).sort("name").findAll();
            } else {
                // Here there are no stands with that sector --> No exhibitors too
                exhibitors = exhibitors.where().equalTo("id", -1).sort("name").findAll();
            }
        }

        if (brand != null) {
            // Get all the stands for given brand
            RealmResults stands = standRepository.newQuery().equalTo("brand.id", brand.getId()).findAll();

            // If some stand with that brand exists, filter the exhibitors by its ids
            if (stands.size() > 0) {
                Integer[] exhibitorIds = Utils.getFieldArray(Integer.class, stands, "exhibitor", "id");
                exhibitors = exhibitors.where().in("id", exhibitorIds).sort("name").findAll();
            } else {
                // Here there are no stands with that brand --> No exhibitors too
                exhibitors = exhibitors.where().equalTo("id", -1).sort("name").findAll();
            }
        }

        return exhibitors;
    }

    /**
     * Blank text returns all exhibitors by name. Otherwise it does a case-insensitive substring
     * match on the name only.
     */
    public RealmResults<Exhibitor> search(String text) {

        RealmResults<Exhibitor> exhibitors = newQuery().sort("name").findAll();

        if (!Utils.isEmpty(text)) {
            exhibitors = exhibitors.where()
                    .contains("name", text, Case.INSENSITIVE)
                    .sort("name")
                    .findAll();
        }

        return exhibitors;
    }

    public List<Filterable> getAllCountriesFilterable() {

        RealmResults<Exhibitor> exhibitors = newQuery()
                .isNotNull("country")
                .isNotEmpty("country")
                .distinct("country")
                .sort("country")
                .findAll();

        // Distinct non-empty countries are sorted alphabetically and become Country entries
        // indexed from 1. For example, Spain and France come back as France=1 and Spain=2.
        return (List) Observable.fromIterable(exhibitors)
                .zipWith(Observable.range(1, exhibitors.size() + 1), Indexed::new)
                .map(item -> new Country(item.index, item.value.getCountry()))
                .toList()
                .blockingGet();
    }

    /**
     * Categories from every exhibitor are flattened into one stream and deduplicated by name,
     * keeping the first one met. Their indexes therefore follow the order in which they are first
     * met, not alphabetical order.
     */
    public List<Filterable> getAllCategoriesFilterable() {

        RealmResults<Exhibitor> exhibitors = newQuery().isNotEmpty("categories").findAll();

        // One exhibitor may have several categories, so the index range is not bound to the exhibitors count
        return (List) Observable.fromIterable(exhibitors)
                .flatMapIterable(Exhibitor::getCategories)
                .distinct(ExhibitorCategory::getName)
                .zipWith(Observable.range(1, Integer.MAX_VALUE), Indexed::new)
                .map(item -> new ExhibitorCategory(item.index, item.value.getName()))
                .toList()
                .blockingGet();
    }
}
