/*
 * Realm store for competitions that uses the base repository unchanged. Other repositories call
 * its findById to link their records to a competition.
 */
package es.selrorix.feriazaragoza.model.repositories;

import es.selrorix.feriazaragoza.model.entities.Competition;

import io.realm.Realm;

public class CompetitionRepository extends Repository<Competition> {

    public CompetitionRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<Competition> getClassName() {
        return Competition.class;
    }
}
