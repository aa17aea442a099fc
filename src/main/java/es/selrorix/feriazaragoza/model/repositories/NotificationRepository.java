/*
 * Realm store for notifications whose full list is ordered by id descending, so the highest id
 * comes first; ids 3, 7, 5 come back as 7, 5, 3.
 */
package es.selrorix.feriazaragoza.model.repositories;

import es.selrorix.feriazaragoza.model.entities.Notification;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class NotificationRepository extends Repository<Notification> {

    public NotificationRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<Notification> getClassName() {
        return Notification.class;
    }

    @Override
    public RealmResults<Notification> getAll() {
        return super.getAll().sort("id", Sort.DESCENDING);
    }
}
