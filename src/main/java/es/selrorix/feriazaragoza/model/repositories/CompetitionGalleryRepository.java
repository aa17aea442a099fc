package es.selrorix.feriazaragoza.model.repositories;

import com.annimon.stream.Stream;

import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.model.entities.CompetitionGallery;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * Competition gallery queries and sync of the gallery table against a fetched list.
 */
public class CompetitionGalleryRepository extends Repository<CompetitionGallery> {

    public CompetitionGalleryRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<CompetitionGallery> getClassName() {
        return CompetitionGallery.class;
    }

    @Override
    public void sync(List<CompetitionGallery> galleries) {

        // A failure at any step cancels the transaction, so nothing from this sync is committed,
        // and is passed on to the caller.
        try {
            Realm realm = getRealm();
            realm.beginTransaction();

            Integer[] ids = Utils.getFieldArray(Integer.class, galleries, "id");

            // Check for deleted items (an empty list has no ids to keep; the table is cleared below)
            if (ids.length > 0) {
                RealmResults<CompetitionGallery> deletedCompetitionGalleries = newQuery()
                        .not().in("id", ids)
                        .findAll();
                if (deletedCompetitionGalleries.size() > 0) {
                    deletedCompetitionGalleries.deleteAllFromRealm();
                }
            }

            // Clear the whole table before inserting the new items
            realm.delete(getClassName());

            // Each gallery must carry a competition with an id. It is replaced by the stored
            // competition so the saved gallery links to that row.
            CompetitionRepository competitionRepository = new CompetitionRepository(realm);
            Stream.of(galleries).forEach(gallery -> {
                gallery.setCompetition(competitionRepository.findById(gallery.getCompetition().getId()));
            });

            // The table was emptied above, so every gallery in the list is inserted new.
            realm.insertOrUpdate(galleries);

            realm.commitTransaction();
        } catch (Exception e) {
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
            throw e;
        }
    }

    public RealmResults<CompetitionGallery> getAllByCompetition(int competitionId) {
        return newQuery().equalTo("competition.id", competitionId).findAll();
    }
}
