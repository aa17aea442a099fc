/*
 * Realm store for participants, with a lookup of one category's participants.
 */
package es.selrorix.feriazaragoza.model.repositories;

import es.selrorix.feriazaragoza.model.entities.Participant;

import io.realm.Realm;
import io.realm.RealmResults;

public class ParticipantRepository extends Repository<Participant> {

    public ParticipantRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<Participant> getClassName() {
        return Participant.class;
    }

    /**
     * Matches on the linked category's id and sorts by the order field in Realm's default
     * ascending order.
     */
    public RealmResults<Participant> getAllByCategory(int categoryId) {
        return newQuery().equalTo("category.id", categoryId).sort("order").findAll();
    }
}
