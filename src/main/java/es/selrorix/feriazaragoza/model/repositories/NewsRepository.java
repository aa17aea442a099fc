/*
 * Realm store for news whose full list is ordered with the newest dateFrom first, ties broken by
 * highlighted descending.
 */
package es.selrorix.feriazaragoza.model.repositories;

import es.selrorix.feriazaragoza.model.entities.News;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class NewsRepository extends Repository<News> {

    public NewsRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<News> getClassName() {
        return News.class;
    }

    @Override
    public RealmResults<News> getAll() {
        // Both keys sort descending, so among news with equal dateFrom, highlighted true sorts
        // before false.
        return super.getAll().sort(new String[] {"dateFrom", "highlighted"}, new Sort[] {Sort.DESCENDING, Sort.DESCENDING});
    }
}
