package es.selrorix.feriazaragoza.model.repositories;

import com.annimon.stream.Stream;

import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.model.entities.Judge;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * Judge queries and sync of the judge table against a fetched list.
 */
public class JudgeRepository extends Repository<Judge> {

    public JudgeRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<Judge> getClassName() {
        return Judge.class;
    }

    @Override
    public void sync(List<Judge> judges) {

        // A failure at any step cancels the transaction, so nothing from this sync is committed,
        // and is passed on to the caller.
        try {
            Realm realm = getRealm();
            realm.beginTransaction();

            Integer[] ids = Utils.getFieldArray(Integer.class, judges, "id");

            // Check for deleted items (an empty list has no ids to keep; the table is cleared below)
            if (ids.length > 0) {
                RealmResults<Judge> deletedJudges = newQuery()
                        .not().in("id", ids)
                        .findAll();
                if (deletedJudges.size() > 0) {
                    deletedJudges.deleteAllFromRealm();
                }
            }

            // Clear the whole table before inserting the new items
            realm.delete(getClassName());

            // Each judge must carry a competition with an id. It is replaced by the stored
            // competition so the saved judge links to that row.
            CompetitionRepository competitionRepository = new CompetitionRepository(realm);
            Stream.of(judges).forEach(judge -> {
                judge.setCompetition(competitionRepository.findById(judge.getCompetition().getId()));
            });

            // The table was emptied above, so every judge in the list is inserted new.
            realm.insertOrUpdate(judges);

            realm.commitTransaction();
        } catch (Exception e) {
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
            throw e;
        }
    }

    public RealmResults<Judge> getAllByCompetition(int competitionId) {
        return newQuery().equalTo("competition.id", competitionId).findAll();
    }
}
