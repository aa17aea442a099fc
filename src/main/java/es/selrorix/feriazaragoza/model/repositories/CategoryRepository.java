package es.selrorix.feriazaragoza.model.repositories;

import com.annimon.stream.Stream;

import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.model.entities.Category;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * Category queries and sync of the category table against a fetched list.
 */
public class CategoryRepository extends Repository<Category> {

    public CategoryRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<Category> getClassName() {
        return Category.class;
    }

    @Override
    public void sync(List<Category> categories) {

        // A failure at any step cancels the transaction, so nothing from this sync is committed,
        // and is passed on to the caller.
        try {
            Realm realm = getRealm();
            realm.beginTransaction();

            Integer[] ids = Utils.getFieldArray(Integer.class, categories, "id");

            // Check for deleted items (an empty list has no ids to keep; the table is cleared below)
            if (ids.length > 0) {
                RealmResults<Category> deletedCategories = newQuery()
                        .not().in("id", ids)
                        .findAll();
                if (deletedCategories.size() > 0) {
                    deletedCategories.deleteAllFromRealm();
                }
            }

            // Clear the whole table before inserting the new items
            realm.delete(getClassName());

            // Each category must carry a competition with an id. It is replaced by the stored
            // competition so the saved category links to that row.
            CompetitionRepository competitionRepository = new CompetitionRepository(realm);
            Stream.of(categories).forEach(category -> {
                category.setCompetition(competitionRepository.findById(category.getCompetition().getId()));
            });

            // The table was emptied above, so every category in the list is inserted new.
            realm.insertOrUpdate(categories);

            realm.commitTransaction();
        } catch (Exception e) {
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
            throw e;
        }
    }

    public RealmResults<Category> getAllByCompetition(int competitionId) {
        return newQuery().equalTo("competition.id", competitionId).findAll();
    }
}
